package epic.vedio.editor.photovideo;

import android.graphics.BitmapFactory;

import org.jcodec.api.android.AndroidSequenceEncoder;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.Format;
import org.jcodec.common.JCodecUtil;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Rational;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.io.IOException;

/**
 * The media work of the slideshow and the video tools, done with jcodec: photos encoded as an
 * H.264 MP4, and tracks of MP4/M4A files copied into a new MP4 without re-encoding, their times
 * shifted or scaled.
 */
public class MediaUtil {
    /**
     * Both ends of a whole file, in seconds.
     */
    public static final double START = 0;
    public static final double END = Double.MAX_VALUE;

    /**
     * A new file name in that folder, which is made when missing.
     */
    public static String newFile(String folder, String extension) {
        new File(folder).mkdirs();
        return folder + "/" + System.currentTimeMillis() + extension;
    }

    /**
     * The photos 0.jpg, 1.jpg, ... of the image input folder become the slide video, each shown
     * for seconds; it is saved as out with the song's sound, cut to its length. Returns false when
     * the song is not a file jcodec reads: out then has no sound. A null song gives no sound.
     */
    public static boolean makeSlideshow(float seconds, String song, String out) throws IOException {
        String slide = FileUtil.getSlideVideo() + "/slide.mp4";
        SeekableByteChannel channel = NIOUtils.writableChannel(new File(slide));
        // The rate is frames per second: 10 frames in seconds * 10 seconds.
        AndroidSequenceEncoder encoder = new AndroidSequenceEncoder(channel,
                Rational.R(10, Math.round(seconds * 10)));
        for (int i = 0; new File(FileUtil.getImageInput(), i + ".jpg").exists(); i++) {
            encoder.encodeImage(BitmapFactory.decodeFile(FileUtil.getImageInput() + "/" + i + ".jpg"));
        }
        encoder.finish();
        channel.close();
        if (song != null && addSound(slide, song, out)) {
            return true;
        }
        copyVideo(slide, out, START, END, 1, false);
        return song == null;
    }

    /**
     * Copies the video from the key frame at or before start up to end (seconds), its times
     * multiplied by scale (0.5 plays it twice as fast), with the sound of that part when withSound.
     */
    public static void copyVideo(String in, String out, double start, double end, double scale,
                                 boolean withSound) throws IOException {
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(in)));
        AbstractMP4DemuxerTrack video = (AbstractMP4DemuxerTrack) demuxer.getVideoTrack();
        // The frames after a key frame are decoded from it, so a part must begin with one.
        video.gotoSyncFrame(video.pts2Sample(Math.round(start * 1000), 1000));
        DemuxerTrack sound = withSound && !demuxer.getAudioTracks().isEmpty()
                ? demuxer.getAudioTracks().get(0) : null;
        write(out, video, sound, end, scale);
        demuxer.close();
    }

    /**
     * Copies the video with the song's sound, cut to the video's length. Returns false, writing
     * nothing, when the song is not an MP4/M4A with sound: jcodec reads no other sound files.
     */
    public static boolean addSound(String video, String song, String out) throws IOException {
        if (JCodecUtil.detectFormat(new File(song)) != Format.MOV) {
            return false;
        }
        MP4Demuxer songDemuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(song)));
        if (songDemuxer.getAudioTracks().isEmpty()) {
            songDemuxer.close();
            return false;
        }
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(video)));
        DemuxerTrack track = demuxer.getVideoTrack();
        write(out, track, songDemuxer.getAudioTracks().get(0), track.getMeta().getTotalDuration(), 1);
        demuxer.close();
        songDemuxer.close();
        return true;
    }

    /**
     * Copies the video's sound alone. Returns false, writing nothing, when it has no sound.
     */
    public static boolean extractSound(String video, String out) throws IOException {
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(video)));
        boolean hasSound = !demuxer.getAudioTracks().isEmpty();
        if (hasSound) {
            write(out, null, demuxer.getAudioTracks().get(0), END, 1);
        }
        demuxer.close();
        return hasSound;
    }

    /**
     * Writes out as an MP4 of the video track from its current frame and of the sound track from
     * where the video begins, both up to end (seconds of the source), times multiplied by scale.
     * Either track may be null.
     */
    private static void write(String out, DemuxerTrack video, DemuxerTrack sound, double end,
                              double scale) throws IOException {
        SeekableByteChannel channel = NIOUtils.writableChannel(new File(out));
        MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
        double start = START;
        if (video != null) {
            DemuxerTrackMeta meta = video.getMeta();
            start = copyTrack(video, muxer.addVideoTrack(meta.getCodec(), meta.getVideoCodecMeta()),
                    START, end, scale);
        }
        if (sound != null) {
            DemuxerTrackMeta meta = sound.getMeta();
            copyTrack(sound, muxer.addAudioTrack(meta.getCodec(), meta.getAudioCodecMeta()),
                    start, end, scale);
        }
        muxer.finish();
        channel.close();
    }

    /**
     * Copies the packets from the first at or after from, as long as their summed durations end by
     * end; times start at 0 and are multiplied by scale. Returns the first packet's time (seconds).
     */
    private static double copyTrack(DemuxerTrack track, MuxerTrack to, double from, double end,
                                    double scale) throws IOException {
        long first = -1;
        long length = 0;
        Packet packet;
        while ((packet = track.nextFrame()) != null) {
            if (packet.getPtsD() < from) {
                continue;
            }
            if (first < 0) {
                first = packet.pts;
                from = packet.getPtsD();
            }
            length += packet.duration;
            // Summed durations, not times: sound packets may share a time at the start.
            if (length > Math.round(end * packet.timescale) - first) {
                break;
            }
            packet.setPts(Math.round((packet.pts - first) * scale));
            packet.setDuration(Math.round(packet.duration * scale));
            to.addFrame(packet);
        }
        return from;
    }
}
