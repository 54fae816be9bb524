package epic.vedio.editor;

import android.support.v7.app.AppCompatActivity;

// PLACEHOLDER: to be written
public class Audio_Gallary_Activity extends AppCompatActivity {
}
