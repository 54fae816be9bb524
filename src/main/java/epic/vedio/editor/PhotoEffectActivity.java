/*
 * Walks through a list of photo paths from the launching Intent and edits them one at a time on a
 * square canvas. Each photo sits in a resizable centred frame over a blurred copy of itself, with
 * an optional overlay tinted to 20% opacity, a border image and any number of stickers. The bottom
 * tabs open the blur, overlay, border and sticker panels, or rotate or flip the photo straight
 * away. Saving draws the whole square into one bitmap and writes it to a JPEG named after the
 * photo's position. When that save completes, the next photo loads, or the timer screen opens
 * after the last one. The shared indexFrame is what links loading, saving and completion.
 */
package epic.vedio.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.wonderkiln.blurkit.BlurKit;

import epic.vedio.editor.asyncloader.IDoBackGround;
import epic.vedio.editor.effect.HorizontalListView;
import epic.vedio.editor.photovideo.ActivityBase;
import epic.vedio.editor.photovideo.BitmapUtil;
import epic.vedio.editor.photovideo.Config;
import epic.vedio.editor.photovideo.FileUtil;
import epic.vedio.editor.photovideo.LayoutUtil;
import epic.vedio.editor.photovideo.StickerAdapter1;
import epic.vedio.editor.photovideo.StickerView;

import java.util.ArrayList;

/**
 * Calls showLoading, dismissLoading, doBackGround, updateMedia and myApplication, which this class
 * does not define and inherits from ActivityBase.
 */
public class PhotoEffectActivity extends ActivityBase {
    private static final String TAG = "Photo Effect Activity";
    /**
     * Tab icons; onClick swaps each between its normal drawable and its "_h" drawable.
     */
    ImageView
            imgBlur,
            imgFilter,
            imgBorder,
            imgSticker,
            imgFlip,
            imgRotate;

    /**
     * The sticker now in edit mode. It stays null until the first sticker is added, and each new
     * sticker becomes current.
     */
    private StickerView mCurrentView;
    /**
     * Stickers on mContentRootView for the current photo, in the order they were added. onTop
     * moves one to the end, and addBackground removes them all when the next photo loads.
     */
    private ArrayList<View> mViews;

    RelativeLayout rl_content_root;
    /**
     * Option panels for stickers, overlays and borders. Each is toggled by its own tab and hidden
     * by the others.
     */
    HorizontalListView
            list_stickers,
            list_overlay,
            list_frame;
    LinearLayout lin_blur;

    /**
     * Shows progress as "shown/total", for example "2/5".
     */
    private TextView mTvCountFrame;
    /**
     * Shows bitmapMain inside the centred frameLayoutMirror.
     */
    ImageView imgMain;
    /**
     * bitmapForBlur is a mutable copy that BlurKit blurs in place for the background, and
     * bitmapMain is the displayed photo that rotate and flip replace.
     */
    private Bitmap bitmapForBlur, bitmapMain;
    private Bitmap bitmapTmp;
    StickerAdapter1 adapterSticker;


    /**
     * Back and save buttons in the top bar.
     */
    private LinearLayout
            llBackMain,
            llSave;

    /**
     * mContentRootView holds the filter, border and sticker layers. mContentMainAll is the square,
     * SCREENWIDTH on each side, that saving renders.
     */
    private RelativeLayout mContentRootView;
    private RelativeLayout mContentMainAll;
    /**
     * One params object shared by addBackground and the size seek bar, which mutates it and sets
     * it again.
     */
    FrameLayout.LayoutParams layoutMirrorParams;
    private FrameLayout frameLayoutMirror;
    private ImageView mFilterImage;
    private ImageView mBorderImage;

    /**
     * filePathNew is the path of the photo being shown. filePathSave is the JPEG target path.
     */
    private String filePathNew = "";
    private String filePathSave = "";
    /**
     * Index of the next photo to load, so after nextFrame it is one past the shown photo.
     * saveContent uses indexFrame - 1 and onCompleted compares it with the list size.
     */
    private int indexFrame = 0;
    private ArrayList<String> listPathFrames;
    /**
     * mSbSize sets the frame's side in pixels and mSbBlur sets the blur radius from 0 to 25.
     */
    private SeekBar mSbSize;
    private SeekBar mSbBlur;

    private ImageView ivBackgroundBlur;

    /**
     * white_color is the text of an unselected tab, and yellow_color the text of the selected tab.
     */
    final int white_color = Color.parseColor("#ffffff");
    final int yellow_color = Color.parseColor("#ffe386");

    /**
     * Sticker drawables. List position i maps straight to lstSticker[i], and there is no "none"
     * entry.
     */
    int lstSticker[] = {R.drawable.st1, R.drawable.st2, R.drawable.st3, R.drawable.st4
            , R.drawable.st5, R.drawable.st6, R.drawable.st7, R.drawable.st8
            , R.drawable.st9, R.drawable.st10, R.drawable.st11, R.drawable.st12,
            R.drawable.st13,
            R.drawable.st14, R.drawable.st15, R.drawable.st16, R.drawable.st17,
            R.drawable.st18, R.drawable.st19, R.drawable.st20, R.drawable.st21,
            R.drawable.st22,
            R.drawable.st23, R.drawable.st24, R.drawable.st25, R.drawable.st26,
            R.drawable.st27, R.drawable.st28, R.drawable.st29, R.drawable.st30,
            R.drawable.st31,
            R.drawable.st32, R.drawable.st33};
    /**
     * Overlay drawables. Entry 0 is the "none" icon, so real overlays start at position 1.
     */
    int listOverlay[] = {
            R.drawable.icon_none,
            R.drawable.ble1,
            R.drawable.ble2,
            R.drawable.ble3,
            R.drawable.ble4,
            R.drawable.ble5,
            R.drawable.ble6,
            R.drawable.ble7,
            R.drawable.ble8,
            R.drawable.ble9,
            R.drawable.ble10,
            R.drawable.ble11,
            R.drawable.ble12,
            R.drawable.ble13,
            R.drawable.ble14,
            R.drawable.ble15,
            R.drawable.ble16,
            R.drawable.ble17,
            R.drawable.ble18,
            R.drawable.ble19,
            R.drawable.ble20
    };
    /**
     * Border drawables. As with overlays, entry 0 is the "none" icon.
     */
    int iconBorderlist[] = {
            R.drawable.icon_none,
            R.drawable.pixel_01,
            R.drawable.pixel_02,
            R.drawable.pixel_03,
            R.drawable.pixel_04,
            R.drawable.pixel_05,
            R.drawable.pixel_06,
            R.drawable.pixel_07,
            R.drawable.pixel_08,
            R.drawable.pixel_09,
            R.drawable.pixel_10,
            R.drawable.pixel_11,
            R.drawable.pixel_12,
            R.drawable.pixel_13,
            R.drawable.pixel_14,
            R.drawable.pixel_15,
            R.drawable.pixel_16,
            R.drawable.pixel_17,
            R.drawable.pixel_18,
            R.drawable.pixel_19,
            R.drawable.pixel_20,
            R.drawable.pixel_21,
            R.drawable.pixel_22,
            R.drawable.pixel_23,
            R.drawable.pixel_24,
            R.drawable.pixel_25
    };
    TextView txtBlur, txtFilter, txtBorder, txtSticker, txtFlip, txtRotate;
    /**
     * Path of the current photo. The blur methods reload a fresh copy from it after every blur.
     */
    private String str_globalPath;

    /**
     * Finds the views, makes the editing area square and wires the top bar. getData must come last
     * because nextFrame uses views found above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoeffect);

        mViews = new ArrayList<View>();
        imgMain = (ImageView) findViewById(R.id.img_main);
        llSave = (LinearLayout) findViewById(R.id.llSave);
        mTvCountFrame = (TextView) findViewById(R.id.tv_frame_count);

        llBackMain = (LinearLayout) findViewById(R.id.llBackMain);
        frameLayoutMirror = (FrameLayout) findViewById(R.id.frameLayoutMirror);

        mContentMainAll = (RelativeLayout) findViewById(R.id.rlMainALl);
        // Width and height are both SCREENWIDTH, so with a 1080 px screen the area is 1080x1080.
        mContentMainAll.getLayoutParams().width = Config.SCREENWIDTH;
        mContentMainAll.getLayoutParams().height = Config.SCREENWIDTH;

        mContentRootView = (RelativeLayout) findViewById(R.id.rlMain);
        ivBackgroundBlur = (ImageView) findViewById(R.id.ivBackgroundBlur);
        mSbSize = (SeekBar) findViewById(R.id.sb_size);
        mSbBlur = (SeekBar) findViewById(R.id.sb_blur);

        list_stickers = (HorizontalListView) findViewById(R.id.list_stickers);
        list_overlay = (HorizontalListView) findViewById(R.id.list_overlay);
        list_frame = (HorizontalListView) findViewById(R.id.list_frame);
        lin_blur = (LinearLayout) findViewById(R.id.lin_blur);

        txtBlur = (TextView) findViewById(R.id.txtblur);
        txtFilter = (TextView) findViewById(R.id.txtFilter);
        txtBorder = (TextView) findViewById(R.id.txtBorder);
        txtSticker = (TextView) findViewById(R.id.txtSticker);
        txtFlip = (TextView) findViewById(R.id.txtFlip);
        txtRotate = (TextView) findViewById(R.id.txtRotate);

        imgBlur = (ImageView) findViewById(R.id.imgblur);
        imgFilter = (ImageView) findViewById(R.id.imgFilter);
        imgBorder = (ImageView) findViewById(R.id.imgBorder);
        imgSticker = (ImageView) findViewById(R.id.imgSticker);
        imgFlip = (ImageView) findViewById(R.id.imgFlip);
        imgRotate = (ImageView) findViewById(R.id.imgRotate);

        llBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveContent();
            }
        });
        getData();
    }

    /**
     * Closes the activity, so photos not yet saved are skipped.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Finishes at once if there is no Intent or no path list. The list needs at least one entry,
     * because nextFrame reads index 0.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            listPathFrames = (ArrayList<String>) intent.getSerializableExtra(MainActivity.EXTRA_PHOTO_PATH_LIST);
            if (listPathFrames != null) {
                nextFrame();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Loads the photo at indexFrame, then advances the index and the counter. With 3 photos, the
     * first call loads index 0, sets indexFrame to 1 and shows "1/3".
     */
    private void nextFrame() {
        filePathNew = listPathFrames.get(indexFrame);
        Log.d(TAG, indexFrame + ". filePathNew: " + filePathNew);

        // A null entry is not loaded but still counts as a frame.
        if (filePathNew != null) {
            addBackground(filePathNew);
        }
        indexFrame++;
        mTvCountFrame.setText(indexFrame + "/" + listPathFrames.size());
    }

    /**
     * Sets up one photo: resamples it, sizes the frame, swaps in fresh filter and border layers,
     * resets the size bar and applies the starting blur.
     */
    private void addBackground(String imageName) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        str_globalPath = imageName;
        bitmap = BitmapUtil.resampleImage(imageName, Config.SCREENWIDTH);
        // copy(..., true) gives a mutable bitmap. The in-place blur then changes only this copy,
        // not the bitmap kept as bitmapMain.
        bitmapForBlur = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), true);
        if (bitmap != null) {
            myApplication.setBitmapOld(bitmap);
            // The frame starts 200 px smaller than the square and centred. With SCREENWIDTH 1080
            // it is 880x880.
            layoutMirrorParams = new FrameLayout.LayoutParams(
                    Config.SCREENWIDTH - 200,
                    Config.SCREENWIDTH - 200);
            layoutMirrorParams.leftMargin = 0;
            layoutMirrorParams.topMargin = 0;
            layoutMirrorParams.gravity = Gravity.CENTER;
            frameLayoutMirror.setLayoutParams(layoutMirrorParams);
            bitmapMain = bitmap;
            addMirrorToLayout(bitmapMain, 0);

            // Shows the sharp photo for now. initBlur below replaces it with the blurred copy.
            ivBackgroundBlur.setImageBitmap(bitmapMain);

            // The last photo's filter, border and stickers go before this photo's layers are added.
            mContentRootView.removeView(mFilterImage);
            mContentRootView.removeView(mBorderImage);
            for (View sticker : mViews) {
                mContentRootView.removeView(sticker);
            }
            mViews.clear();
            // Both layers span the whole square. The border is added after the filter so it draws
            // above it, and stickers added later draw above both.
            mFilterImage = LayoutUtil.createImageView(this, 0, 0, Config.SCREENWIDTH, Config.SCREENWIDTH);
            mContentRootView.addView(mFilterImage);

            mBorderImage = LayoutUtil.createImageView(this, 0, 0, Config.SCREENWIDTH, Config.SCREENWIDTH);
            mContentRootView.addView(mBorderImage);

            // The bar runs from 0 to SCREENWIDTH and starts 100 px below the full width.
            mSbSize.setMax(Config.SCREENWIDTH);
            mSbSize.setProgress(Config.SCREENWIDTH - 100);
            mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Odd sizes round up to the next even number, so progress 881 gives an 882x882
                    // frame.
                    int sizeW = progress;

                    if (sizeW % 2 != 0) {
                        sizeW = sizeW + 1;
                    }
                    layoutMirrorParams.height = sizeW;
                    layoutMirrorParams.width = sizeW;

                    frameLayoutMirror.setLayoutParams(layoutMirrorParams);
                    frameLayoutMirror.invalidate();
                }
            });

        } else {
            // Decoding failed. The blur setup below still runs, but initBlur returns early because
            // bitmapForBlur is null.
            Toast toast = Toast.makeText(getApplicationContext(), "Images error", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The bar starts at its maximum, 25, to match the blur that initBlur leaves on screen.
        mSbBlur.setMax(25);
        mSbBlur.setProgress(25);
        initBlur(1);
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blur is applied only when the finger lifts, not while dragging. A progress of 0
                // is raised to 1, so the radius passed on is at least 1.
                if (seekBar.getId() == R.id.sb_blur) {
                    int progress = seekBar.getProgress();
                    if (progress > 0) {
                        updateBlur(progress);
                    } else {
                        updateBlur(1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    /**
     * Puts bm into imgMain, inside the centred frame.
     */
    public void addMirrorToLayout(final Bitmap bm, final int opacity) {
        imgMain.setImageBitmap(bm);
    }

    /**
     * Blurs bitmapForBlur and shows it, then reloads bitmapForBlur from the file. Each later blur
     * therefore starts from the original image, so repeated slider changes do not stack.
     */
    public void initBlur(int progress) {
        // Nothing to blur if the photo failed to load.
        if (bitmapForBlur == null) {
            return;
        }
        BlurKit blurKit = BlurKit.getInstance();
        blurKit.blur(bitmapForBlur, progress);
        ivBackgroundBlur.setImageBitmap(bitmapForBlur);

        bitmapForBlur = BitmapUtil.resampleImage(str_globalPath, Config.SCREENWIDTH);
        // Blurs the fresh copy at radius 25, so the background ends at the blur bar's starting
        // value.
        updateBlur(25);
    }

    /**
     * Blurs the current fresh copy at the given radius, shows it and reloads a clean copy. Moving
     * the bar from 25 to 5 therefore gives a lighter blur, not a stronger one.
     */
    public void updateBlur(int progress) {
        if (bitmapForBlur == null) {
            return;
        }
        BlurKit blurKit = BlurKit.getInstance();
        blurKit.blur(bitmapForBlur, progress);
        ivBackgroundBlur.setImageBitmap(bitmapForBlur);

        // The shown bitmap keeps its blur, because only the field is pointed at the new copy.
        bitmapForBlur = BitmapUtil.resampleImage(str_globalPath, Config.SCREENWIDTH);
    }

    /**
     * Shows the loading state, picks the target file and starts the save. The next photo loads
     * only from onCompleted.
     */
    private void saveContent() {
        showLoading();
        // Files are numbered by list position from 0. While the third photo is shown indexFrame is
        // 3, so it saves as "2.jpg".
        filePathSave = FileUtil.getImageInput() + "/" + (indexFrame - 1) + ".jpg";
        Log.d(TAG, "filePathSave: " + filePathSave);
        // Takes the active sticker out of edit mode so it is drawn in its non-edit state.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        doBackGround(new BackGroundCallback());
    }

    /**
     * Each tab highlights its own label and icon and resets the other five. Blur, border, overlay
     * and sticker toggle their own panel and hide the rest. Rotate and flip hide every panel and
     * act at once.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_blur:
                txtBlur.setTextColor(yellow_color);
                imgBlur.setImageResource(R.drawable.blur_btn_h);

                txtFilter.setTextColor(white_color);
                imgFilter.setImageResource(R.drawable.filter_btn);

                txtBorder.setTextColor(white_color);
                imgBorder.setImageResource(R.drawable.frame_btn);

                txtSticker.setTextColor(white_color);
                imgSticker.setImageResource(R.drawable.stickers_btn);

                txtFlip.setTextColor(white_color);
                imgFlip.setImageResource(R.drawable.flip_btn);

                txtRotate.setTextColor(white_color);
                imgRotate.setImageResource(R.drawable.rotate_btn);

                // A second tap on the same tab closes its panel.
                if (lin_blur.getVisibility() == View.GONE) {
                    lin_blur.setVisibility(View.VISIBLE);
                } else {
                    lin_blur.setVisibility(View.GONE);
                }
                list_overlay.setVisibility(View.GONE);
                list_stickers.setVisibility(View.GONE);
                list_frame.setVisibility(View.GONE);
                break;
            case R.id.iv_border:
                txtBlur.setTextColor(white_color);
                imgBlur.setImageResource(R.drawable.blur_btn);

                txtFilter.setTextColor(white_color);
                imgFilter.setImageResource(R.drawable.filter_btn);

                txtBorder.setTextColor(yellow_color);
                imgBorder.setImageResource(R.drawable.frame_btn_h);

                txtSticker.setTextColor(white_color);
                imgSticker.setImageResource(R.drawable.stickers_btn);

                txtFlip.setTextColor(white_color);
                imgFlip.setImageResource(R.drawable.flip_btn);

                txtRotate.setTextColor(white_color);
                imgRotate.setImageResource(R.drawable.rotate_btn);

                if (list_frame.getVisibility() == View.GONE) {
                    list_frame.setVisibility(View.VISIBLE);
                } else {
                    list_frame.setVisibility(View.GONE);
                }
                lin_blur.setVisibility(View.GONE);
                list_overlay.setVisibility(View.GONE);
                list_stickers.setVisibility(View.GONE);

                // A new adapter and listener are built on each tap. adapterSticker holds whichever
                // list was set up last.
                adapterSticker = new StickerAdapter1(getApplicationContext(), iconBorderlist);
                list_frame.setAdapter(adapterSticker);
                list_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 is the "none" icon. Picking it removes the current border.
                        if (i > 0) {
                            // Loading into mBorderImage replaces any border already shown.
                            Glide.with(PhotoEffectActivity.this)
                                    .load(iconBorderlist[i])
                                    .asBitmap()
                                    .into(mBorderImage);
                        } else {
                            Glide.clear(mBorderImage);
                        }
                    }
                });
                break;
            case R.id.iv_rotate:
                txtBlur.setTextColor(white_color);
                imgBlur.setImageResource(R.drawable.blur_btn);

                txtFilter.setTextColor(white_color);
                imgFilter.setImageResource(R.drawable.filter_btn);

                txtBorder.setTextColor(white_color);
                imgBorder.setImageResource(R.drawable.frame_btn);

                txtSticker.setTextColor(white_color);
                imgSticker.setImageResource(R.drawable.stickers_btn);

                txtFlip.setTextColor(white_color);
                imgFlip.setImageResource(R.drawable.flip_btn);

                txtRotate.setTextColor(yellow_color);
                imgRotate.setImageResource(R.drawable.rotate_btn_h);

                list_overlay.setVisibility(View.GONE);
                list_stickers.setVisibility(View.GONE);
                list_frame.setVisibility(View.GONE);
                lin_blur.setVisibility(View.GONE);
                rotateImage();
                break;
            case R.id.iv_filter:
                txtBlur.setTextColor(white_color);
                imgBlur.setImageResource(R.drawable.blur_btn);

                txtFilter.setTextColor(yellow_color);
                imgFilter.setImageResource(R.drawable.filter_btn_h);

                txtBorder.setTextColor(white_color);
                imgBorder.setImageResource(R.drawable.frame_btn);

                txtSticker.setTextColor(white_color);
                imgSticker.setImageResource(R.drawable.stickers_btn);

                txtFlip.setTextColor(white_color);
                imgFlip.setImageResource(R.drawable.flip_btn);

                txtRotate.setTextColor(white_color);
                imgRotate.setImageResource(R.drawable.rotate_btn);

                if (list_overlay.getVisibility() == View.GONE) {
                    list_overlay.setVisibility(View.VISIBLE);
                } else {
                    list_overlay.setVisibility(View.GONE);
                }
                lin_blur.setVisibility(View.GONE);
                list_stickers.setVisibility(View.GONE);
                list_frame.setVisibility(View.GONE);

                // The overlay list uses the same adapter class as stickers and borders, with
                // listOverlay as its data.
                adapterSticker = new StickerAdapter1(getApplicationContext(), listOverlay);
                list_overlay.setAdapter(adapterSticker);
                list_overlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // As in the border list, position 0 is the "none" icon and removes the
                        // current overlay.
                        if (i > 0) {
                            updateFilter(listOverlay[i]);
                        } else {
                            Glide.clear(mFilterImage);
                        }
                    }
                });
                break;
            case R.id.iv_emoji:
                txtBlur.setTextColor(white_color);
                imgBlur.setImageResource(R.drawable.blur_btn);

                txtFilter.setTextColor(white_color);
                imgFilter.setImageResource(R.drawable.filter_btn);

                txtBorder.setTextColor(white_color);
                imgBorder.setImageResource(R.drawable.frame_btn);

                txtSticker.setTextColor(yellow_color);
                imgSticker.setImageResource(R.drawable.stickers_btn_h);

                txtFlip.setTextColor(white_color);
                imgFlip.setImageResource(R.drawable.flip_btn);

                txtRotate.setTextColor(white_color);
                imgRotate.setImageResource(R.drawable.rotate_btn);

                if (list_stickers.getVisibility() == View.GONE) {
                    list_stickers.setVisibility(View.VISIBLE);
                } else {
                    list_stickers.setVisibility(View.GONE);
                }
                lin_blur.setVisibility(View.GONE);
                list_overlay.setVisibility(View.GONE);
                list_frame.setVisibility(View.GONE);
                list_overlay.setVisibility(View.GONE);

                // There is no "none" entry here, so every position adds a sticker, and the same
                // sticker can be added more than once.
                adapterSticker = new StickerAdapter1(getApplicationContext(), lstSticker);
                list_stickers.setAdapter(adapterSticker);
                list_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        addStickerView(lstSticker[i]);
                    }
                });
                break;
            case R.id.iv_flip:
                txtBlur.setTextColor(white_color);
                imgBlur.setImageResource(R.drawable.blur_btn);

                txtFilter.setTextColor(white_color);
                imgFilter.setImageResource(R.drawable.filter_btn);

                txtBorder.setTextColor(white_color);
                imgBorder.setImageResource(R.drawable.frame_btn);

                txtSticker.setTextColor(white_color);
                imgSticker.setImageResource(R.drawable.stickers_btn);

                txtFlip.setTextColor(yellow_color);
                imgFlip.setImageResource(R.drawable.flip_btn_h);

                txtRotate.setTextColor(white_color);
                imgRotate.setImageResource(R.drawable.rotate_btn);

                list_overlay.setVisibility(View.GONE);
                list_stickers.setVisibility(View.GONE);
                list_frame.setVisibility(View.GONE);
                lin_blur.setVisibility(View.GONE);
                flipVImage();
                break;
        }
    }

    /**
     * Loads the overlay into the full-size filter layer at 0.2 alpha, so the photo stays visible
     * beneath it. The alpha is left at 0.2 after a clear.
     */
    private void updateFilter(int resId) {
        Glide.with(this)
                .load(resId)
                .asBitmap()
                .into(mFilterImage);
        mFilterImage.setAlpha(0.2f);
    }

    /**
     * Creates a sticker covering the whole content root, adds it above the existing layers,
     * records it in mViews and makes it the one being edited.
     */
    private void addStickerView(int resId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here, because every sticker becomes current when it is
                // added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Only the list order changes here. For [A, B, C], onTop(A) gives [B, C, A], and a
                // sticker already last is left alone.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Turns off edit mode on the previous sticker, if there is one, so only one sticker is in edit
     * mode at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Turns the photo 90 degrees per tap, so four taps bring it back. Only the main photo changes;
     * the blurred background, overlay, border and stickers are untouched.
     */
    private void rotateImage() {
        if (bitmapTmp != null) {
            // When bitmapTmp is set it is rotated along with bitmapMain, but bitmapMain is the one
            // shown.
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90f);
            bitmapTmp = BitmapUtil.rotateBitmap(bitmapTmp, 90f);

            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        } else if (bitmapMain != null) {
            bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90f);
            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        }
    }

    /**
     * Flips the main photo with BitmapUtil.flipVBitmap and shows the result.
     */
    private void flipVImage() {
        Log.e(TAG, "---- flipVImage = " + bitmapTmp);
        if (bitmapTmp != null) {
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
            bitmapTmp = BitmapUtil.flipVBitmap(bitmapTmp);
            // In this branch both bitmaps are flipped, but bitmapTmp is the one shown.
            imgMain.setImageBitmap(bitmapTmp);
            imgMain.invalidate();
        } else if (bitmapMain != null) {
            bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
            imgMain.setImageBitmap(bitmapMain);
            imgMain.invalidate();
        }
    }

    /**
     * The save runs through doBackGround. onCompleted either moves to the next frame or, after
     * the last one, opens the timer screen.
     */
    class BackGroundCallback implements IDoBackGround {
        /**
         * isDownload is not read. Rendering is posted to the UI thread because Android views must
         * be accessed on that thread.
         */
        @Override
        public void onDoBackGround(boolean isDownload) {
            runOnUiThread(new SaveBitmapTask());
        }

        @Override
        public void onCompleted() {
            // Registers the saved file and hides the loading state. With 3 photos, after the third
            // save indexFrame is 3, which equals the size, so the timer screen starts and this
            // activity stays open.
            updateMedia(filePathSave);
            dismissLoading();
            if (indexFrame == listPathFrames.size()) {
                Intent intent = new Intent(PhotoEffectActivity.this, Activity_Timer.class);
                startActivity(intent);
            } else {
                nextFrame();
            }
        }

        /**
         * Renders the square editing area into a bitmap and saves it.
         */
        class SaveBitmapTask implements Runnable {
            @Override
            public void run() {
                // The bitmap is the width of mContentRootView and the height of the square
                // mContentMainAll. Everything inside mContentMainAll, including the filter, border
                // and stickers, is drawn into it.
                Bitmap bitmap = Bitmap.createBitmap(mContentRootView.getWidth(),
                        mContentMainAll.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing through a Canvas captures the views as they are now, including any
                // pending rotate, flip, blur or sticker edits.
                Canvas c = new Canvas(bitmap);
                mContentMainAll.draw(c);
                // filePathSave becomes whatever saveBitmapToLocal returns. onCompleted then
                // passes that value to updateMedia.
                filePathSave = BitmapUtil.saveBitmapToLocal(filePathSave, bitmap);
            }
        }
    }
}
