/*
 * Holds one compress or cut job: its source, either a path or a SoundFile, plus the output path,
 * target resolution, time range, status and progress. Each of the three field constructors fills a
 * different subset and leaves the rest at Java defaults. The path-based constructors leave
 * sourceFile null, and the SoundFile constructor leaves inputPath null. equals depends on that
 * split. writeToParcel and the Parcel constructor must stay in the same field order, because the
 * Parcel carries only values and no names.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core;

import app.media.video.core.audio.sound.SoundFile;
import app.profile.VideoResolution;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Parcelable job for one compress or cut task; only status, both paths, startTime, duration,
 * deleteSource and progress cross a Parcel.
 */
public class CompressEntity implements Parcelable {
    public static final Creator<CompressEntity> CREATOR = new Creator() {
        public CompressEntity createFromParcel(Parcel parcel) {
            return new CompressEntity(parcel);
        }

        public CompressEntity[] newArray(int size) {
            return new CompressEntity[size];
        }
    };
    public String inputPath;
    public String outputPath;
    public VideoResolution format;
    public boolean deleteSource;
    public int status = 0;
    public int startTime;
    public int duration;
    /**
     * Starts at -1, not 0, until a caller assigns a value.
     */
    public int progress = -1;
    public SoundFile sourceFile;
    public String tag;
    public long mediaId;

    public CompressEntity(String inputPath, String outputPath, VideoResolution format, boolean deleteSource) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.format = format;
        this.deleteSource = deleteSource;
    }

    /**
     * Two entities are equal in either of two cases. In the first, both have a null inputPath,
     * both have a sourceFile, the sourceFiles have the same absolute path, and the outputPaths
     * match. In the second, inputPath and outputPath both match, and TextUtils.equals counts two
     * nulls as equal. Anything else falls back to Object identity.
     */
    public boolean equals(Object other) {
        if (other != null && other instanceof CompressEntity) {
            CompressEntity entity = (CompressEntity)other;
            if (entity.inputPath == null && this.inputPath == null && this.sourceFile != null && entity.sourceFile != null && TextUtils.equals(this.sourceFile.file.getAbsolutePath(), entity.sourceFile.file.getAbsolutePath()) && TextUtils.equals(this.outputPath, entity.outputPath)) {
                return true;
            } else {
                return TextUtils.equals(entity.inputPath, this.inputPath) && TextUtils.equals(entity.outputPath, this.outputPath) ? true : super.equals(other);
            }
        } else {
            return false;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is status, inputPath, outputPath, startTime, duration, deleteSource and
     * progress, and the Parcel constructor reads in that same order. The boolean is written as a
     * byte, 1 or 0.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.status);
        parcel.writeString(this.inputPath);
        parcel.writeString(this.outputPath);
        parcel.writeInt(this.startTime);
        parcel.writeInt(this.duration);
        parcel.writeByte((byte)(this.deleteSource ? 1 : 0));
        parcel.writeInt(this.progress);
    }

    public CompressEntity(String inputPath, String outputPath, int status) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.status = status;
    }

    /**
     * A cut built from a SoundFile leaves inputPath null, so equals compares the sourceFile paths
     * instead.
     */
    public CompressEntity(SoundFile sourceFile, String outputPath, int status, int startTime, int duration) {
        this.sourceFile = sourceFile;
        this.outputPath = outputPath;
        this.status = status;
        this.startTime = startTime;
        this.duration = duration;
    }

    /**
     * format, sourceFile, tag and mediaId are not read, so a rebuilt entity has them as null or 0.
     */
    public CompressEntity(Parcel parcel) {
        this.status = parcel.readInt();
        this.inputPath = parcel.readString();
        this.outputPath = parcel.readString();
        this.startTime = parcel.readInt();
        this.duration = parcel.readInt();
        this.deleteSource = parcel.readByte() != 0;
        this.progress = parcel.readInt();
    }
}
