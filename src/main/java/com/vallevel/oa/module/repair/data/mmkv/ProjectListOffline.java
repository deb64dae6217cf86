/*
 * Wraps a list of ProjectOffline entries as a Parcelable so the whole list can be written to a
 * Parcel and restored as one value. writeToParcel writes the list with a single writeList call.
 * CREATOR hands the Parcel to the protected constructor, which reads the list back into a new
 * ArrayList.
 */
package com.vallevel.oa.module.repair.data.mmkv;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallevel.oa.module.repair.data.ProjectOffline;

import java.util.ArrayList;

public class ProjectListOffline implements Parcelable {

    private ArrayList<ProjectOffline> mProjectList;

    public ArrayList<ProjectOffline> getProjectList() {
        return mProjectList;
    }

    public void setProjectList(ArrayList<ProjectOffline> projectList) {
        mProjectList = projectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mProjectList);
    }

    /**
     * Starts with an empty list, so getProjectList returns a non-null list unless setProjectList
     * is given null.
     */
    public ProjectListOffline() {
        this.mProjectList = new ArrayList<>();
    }

    protected ProjectListOffline(Parcel in) {
        this.mProjectList = new ArrayList<>();
        // The element class loader lets readList rebuild ProjectOffline items, and this read must
        // mirror the single writeList call in writeToParcel.
        in.readList(this.mProjectList, ProjectOffline.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProjectListOffline> CREATOR = new Parcelable.Creator<ProjectListOffline>() {
        @Override
        public ProjectListOffline createFromParcel(Parcel source) {
            return new ProjectListOffline(source);
        }

        @Override
        public ProjectListOffline[] newArray(int size) {
            return new ProjectListOffline[size];
        }
    };
}
