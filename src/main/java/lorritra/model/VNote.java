/*
 * A plain data holder whose fields are set through setters and read back through getters, with two
 * ways to copy it: Java serialization and Android Parcel. The Parcel form is handled by
 * writeToParcel and the CREATOR, which must handle the same ten fields in the same order, since a
 * Parcel carries no field names. Adding or reordering a field means changing both places together.
 */
package lorritra.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A note the user pins to a moment of a video. Stored in the course database table VNote and sent
 * to the server by VNoteSendRequest.
 */
public class VNote implements Serializable, Parcelable {

    private String id;
    private String productContentCode;
    /** Video position of the note, in milliseconds. */
    private double position;
    private String text;
    /** Position as a fraction of the video's length, used to place the marker on the seek bar. */
    private double seekBarProgress;
    /** Length of the video, in milliseconds. */
    private double totalDuration;
    private String dateTime;
    /** Pending change for the server: "add", "upd" or "del". */
    private String mode;
    /**
     * Both flags travel through the Parcel as an int, 1 for true and 0 for false.
     */
    private boolean important;
    private boolean synced;

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reading out of step would
     * put, for example, the text string into productContentCode.
     */
    public static final Creator<VNote> CREATOR = new Creator<VNote>() {
        @Override
        public VNote createFromParcel(Parcel in) {
            VNote note = new VNote();
            note.id = in.readString();
            note.productContentCode = in.readString();
            note.position = in.readDouble();
            note.text = in.readString();
            note.seekBarProgress = in.readDouble();
            note.totalDuration = in.readDouble();
            note.dateTime = in.readString();
            note.mode = in.readString();
            // Any int other than 1 reads back as false.
            note.important = in.readInt() == 1;
            note.synced = in.readInt() == 1;
            return note;
        }

        @Override
        public VNote[] newArray(int size) {
            return new VNote[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * flags is not used, and every field is written each time, nulls included, since writeString
     * accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(productContentCode);
        dest.writeDouble(position);
        dest.writeString(text);
        dest.writeDouble(seekBarProgress);
        dest.writeDouble(totalDuration);
        dest.writeString(dateTime);
        dest.writeString(mode);
        dest.writeInt(important ? 1 : 0);
        dest.writeInt(synced ? 1 : 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductContentCode() {
        return productContentCode;
    }

    public void setProductContentCode(String productContentCode) {
        this.productContentCode = productContentCode;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getSeekBarProgress() {
        return seekBarProgress;
    }

    public void setSeekBarProgress(double seekBarProgress) {
        this.seekBarProgress = seekBarProgress;
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(double totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
