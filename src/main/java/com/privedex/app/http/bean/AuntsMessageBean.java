/*
 * Holds one message thread, keyed by aunt, teacher and job ids, together with its list of
 * messages, so the thread can be passed between Android components through a Parcel. The outer
 * bean and its nested AuntInfoBean, TeacherInfoBean and MsgListBean each write their fields to a
 * Parcel in a fixed order. Each reads them back in that same order in a protected constructor,
 * which its static CREATOR calls. The outer bean embeds the aunt, teacher and job info beans and a
 * list of MsgListBean items. Each MsgListBean carries its own copies of those info beans and also
 * reports an adapter item type.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AuntsMessageBean implements Parcelable {
    private String createdTime;
    private String updatedTime;
    private int msgId;
    private int auntId;
    private int teacherId;
    private int jobId;
    private int auntCompanyId;
    private int tchCompanyId;
    private int isDeleted;
    private TeacherInfoBean teacherInfo;
    private AuntInfoBean auntInfo;
    private WorkBarBean.RowsBean jobInfo;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList, so a null list comes back
     * as null and an empty list comes back as an empty ArrayList.
     */
    private List<MsgListBean> msgList;

    public String getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return this.updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getMsgId() {
        return this.msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getAuntId() {
        return this.auntId;
    }

    public void setAuntId(int auntId) {
        this.auntId = auntId;
    }

    public int getTeacherId() {
        return this.teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getJobId() {
        return this.jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getAuntCompanyId() {
        return this.auntCompanyId;
    }

    public void setAuntCompanyId(int auntCompanyId) {
        this.auntCompanyId = auntCompanyId;
    }

    public int getTchCompanyId() {
        return this.tchCompanyId;
    }

    public void setTchCompanyId(int tchCompanyId) {
        this.tchCompanyId = tchCompanyId;
    }

    public int getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public AuntInfoBean getAuntInfo() {
        return auntInfo;
    }

    public void setAuntInfo(AuntInfoBean auntInfo) {
        this.auntInfo = auntInfo;
    }

    public WorkBarBean.RowsBean getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(WorkBarBean.RowsBean jobInfo) {
        this.jobInfo = jobInfo;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgListBean> msgList) {
        this.msgList = msgList;
    }

    public static class AuntInfoBean implements Parcelable {
        private int auntId;
        private String auntName;
        private String auntHeadUrl;
        /**
         * Sent with writeStringList and read with createStringArrayList, so after a round trip
         * this is an ArrayList, or null if it was null when written.
         */
        private List<String> auntServiceType;
        private String auntMobile;

        public String getAuntMobile() {
            return auntMobile;
        }

        public void setAuntMobile(String auntMobile) {
            this.auntMobile = auntMobile;
        }

        public List<String> getAuntServiceType() {
            return auntServiceType;
        }

        public void setAuntServiceType(List<String> auntServiceType) {
            this.auntServiceType = auntServiceType;
        }

        public int getAuntId() {
            return auntId;
        }

        public void setAuntId(int auntId) {
            this.auntId = auntId;
        }

        public String getAuntName() {
            return auntName;
        }

        public void setAuntName(String auntName) {
            this.auntName = auntName;
        }

        public String getAuntHeadUrl() {
            return auntHeadUrl;
        }

        public void setAuntHeadUrl(String auntHeadUrl) {
            this.auntHeadUrl = auntHeadUrl;
        }

        public AuntInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of writes here must match the order of reads in the Parcel constructor
            // below. Adding a field means inserting it at the same position in both methods, or
            // every later read gets shifted.
            dest.writeInt(this.auntId);
            dest.writeString(this.auntName);
            dest.writeString(this.auntHeadUrl);
            dest.writeStringList(this.auntServiceType);
            dest.writeString(this.auntMobile);
        }

        protected AuntInfoBean(Parcel in) {
            this.auntId = in.readInt();
            this.auntName = in.readString();
            this.auntHeadUrl = in.readString();
            // createStringArrayList reads the length marker that writeStringList wrote and returns
            // null when the written list was null.
            this.auntServiceType = in.createStringArrayList();
            this.auntMobile = in.readString();
        }

        /**
         * readParcelable in the outer bean and in MsgListBean looks this field up by name, so it
         * has to stay public, static, final and named CREATOR.
         */
        public static final Parcelable.Creator<AuntInfoBean> CREATOR = new Parcelable.Creator<AuntInfoBean>() {
            @Override
            public AuntInfoBean createFromParcel(Parcel source) {
                return new AuntInfoBean(source);
            }

            @Override
            public AuntInfoBean[] newArray(int size) {
                return new AuntInfoBean[size];
            }
        };
    }

    public static class TeacherInfoBean implements Parcelable {
        private int userId;
        private String contact;
        private String avatarUrl;
        private String mobile;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public TeacherInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes userId, contact, avatarUrl and mobile in that order; the constructor below
            // must read the same types in the same order.
            dest.writeInt(this.userId);
            dest.writeString(this.contact);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.mobile);
        }

        protected TeacherInfoBean(Parcel in) {
            this.userId = in.readInt();
            this.contact = in.readString();
            this.avatarUrl = in.readString();
            this.mobile = in.readString();
        }

        public static final Parcelable.Creator<TeacherInfoBean> CREATOR = new Parcelable.Creator<TeacherInfoBean>() {
            @Override
            public TeacherInfoBean createFromParcel(Parcel source) {
                return new TeacherInfoBean(source);
            }

            @Override
            public TeacherInfoBean[] newArray(int size) {
                return new TeacherInfoBean[size];
            }
        };
    }

    /**
     * Represents one message in a thread. Besides Parcelable it implements MultiItemEntity, so a
     * multi-type list adapter takes its view type from this object.
     */
    public static class MsgListBean implements Parcelable, MultiItemEntity {
        private boolean isPlay;

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        /**
         * Each message carries its own teacher, aunt and job beans. They may be null, because
         * writeParcelable and readParcelable pass null through.
         */
        private TeacherInfoBean teacherInfo;
        private AuntInfoBean auntInfo;
        private WorkBarBean.RowsBean jobInfo;
        private String createdTime;
        private int detailId;
        private int msgType;
        private String textDes;
        private String fileId;
        private String filePath;
        private int msgSource;
        private int isRead;

        public TeacherInfoBean getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(TeacherInfoBean teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public AuntInfoBean getAuntInfo() {
            return auntInfo;
        }

        public void setAuntInfo(AuntInfoBean auntInfo) {
            this.auntInfo = auntInfo;
        }

        public WorkBarBean.RowsBean getJobInfo() {
            return jobInfo;
        }

        public void setJobInfo(WorkBarBean.RowsBean jobInfo) {
            this.jobInfo = jobInfo;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public int getDetailId() {
            return detailId;
        }

        public void setDetailId(int detailId) {
            this.detailId = detailId;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getTextDes() {
            return textDes;
        }

        public void setTextDes(String textDes) {
            this.textDes = textDes;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getMsgSource() {
            return msgSource;
        }

        public void setMsgSource(int msgSource) {
            this.msgSource = msgSource;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public MsgListBean() {
        }

        /**
         * The item type is msgSource itself, so msgSource values double as adapter view types. For
         * example, a message with msgSource 2 is drawn with whatever layout the adapter registered
         * for type 2.
         */
        @Override
        public int getItemType() {
            return getMsgSource();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Primitives and strings come first, then jobInfo, teacherInfo and auntInfo, then
            // isPlay. The constructor below mirrors exactly this sequence.
            dest.writeString(this.createdTime);
            dest.writeInt(this.detailId);
            dest.writeInt(this.msgType);
            dest.writeString(this.textDes);
            dest.writeString(this.fileId);
            dest.writeString(this.filePath);
            dest.writeInt(this.msgSource);
            dest.writeInt(this.isRead);
            dest.writeParcelable(this.jobInfo, flags);
            dest.writeParcelable(this.teacherInfo, flags);
            dest.writeParcelable(this.auntInfo, flags);
            // The boolean is stored as a single byte, 1 for true and 0 for false.
            dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
        }

        protected MsgListBean(Parcel in) {
            this.createdTime = in.readString();
            this.detailId = in.readInt();
            this.msgType = in.readInt();
            this.textDes = in.readString();
            this.fileId = in.readString();
            this.filePath = in.readString();
            this.msgSource = in.readInt();
            this.isRead = in.readInt();
            // Each nested bean is read with the class loader of its expected type. This lets the
            // Parcel load the class whose name writeParcelable recorded.
            this.jobInfo = in.readParcelable(WorkBarBean.RowsBean.class.getClassLoader());
            this.teacherInfo = in.readParcelable(TeacherInfoBean.class.getClassLoader());
            this.auntInfo = in.readParcelable(AuntInfoBean.class.getClassLoader());
            // Any non-zero byte counts as true, so the 1 written above reads back as true.
            this.isPlay = in.readByte() != 0;
        }

        public static final Parcelable.Creator<MsgListBean> CREATOR = new Parcelable.Creator<MsgListBean>() {
            @Override
            public MsgListBean createFromParcel(Parcel source) {
                return new MsgListBean(source);
            }

            @Override
            public MsgListBean[] newArray(int size) {
                return new MsgListBean[size];
            }
        };
    }

    /**
     * The no-argument constructor yields a bean with null strings, lists and nested beans and 0
     * for every int, to be filled through the setters.
     */
    public AuntsMessageBean() {
    }

    /**
     * Returns 0 because none of these beans write file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence runs from the two time strings through the seven ints, then the three
        // nested beans and finally the message list. The Parcel constructor must read the same
        // types in the same order.
        dest.writeString(this.createdTime);
        dest.writeString(this.updatedTime);
        dest.writeInt(this.msgId);
        dest.writeInt(this.auntId);
        dest.writeInt(this.teacherId);
        dest.writeInt(this.jobId);
        dest.writeInt(this.auntCompanyId);
        dest.writeInt(this.tchCompanyId);
        dest.writeInt(this.isDeleted);
        // The nested beans go out as auntInfo, jobInfo, teacherInfo, which differs from the order
        // the fields are declared in. Only agreement between writer and reader matters;
        // MsgListBean uses yet another order for its own beans.
        dest.writeParcelable(this.auntInfo, flags);
        dest.writeParcelable(this.jobInfo, flags);
        dest.writeParcelable(this.teacherInfo, flags);
        // writeTypedList writes the element count and then each element's own writeToParcel
        // output, without class names, or -1 when the list is null.
        dest.writeTypedList(this.msgList);
    }

    protected AuntsMessageBean(Parcel in) {
        this.createdTime = in.readString();
        this.updatedTime = in.readString();
        this.msgId = in.readInt();
        this.auntId = in.readInt();
        this.teacherId = in.readInt();
        this.jobId = in.readInt();
        this.auntCompanyId = in.readInt();
        this.tchCompanyId = in.readInt();
        this.isDeleted = in.readInt();
        this.auntInfo = in.readParcelable(AuntInfoBean.class.getClassLoader());
        this.jobInfo = in.readParcelable(WorkBarBean.RowsBean.class.getClassLoader());
        this.teacherInfo = in.readParcelable(TeacherInfoBean.class.getClassLoader());
        // Elements are rebuilt through MsgListBean.CREATOR passed in directly, so no class name
        // lookup happens per element; a count of -1 gives a null list.
        this.msgList = in.createTypedArrayList(MsgListBean.CREATOR);
    }

    /**
     * Rebuilds an AuntsMessageBean from a Parcel by handing the Parcel to the protected
     * constructor, and gives correctly typed arrays for bulk reads.
     */
    public static final Parcelable.Creator<AuntsMessageBean> CREATOR = new Parcelable.Creator<AuntsMessageBean>() {
        @Override
        public AuntsMessageBean createFromParcel(Parcel source) {
            return new AuntsMessageBean(source);
        }

        @Override
        public AuntsMessageBean[] newArray(int size) {
            return new AuntsMessageBean[size];
        }
    };
}
