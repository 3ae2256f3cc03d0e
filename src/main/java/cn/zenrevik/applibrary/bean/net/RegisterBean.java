/*
 * Gathers registration form values, all as Strings, so they can pass through a Parcel. The Parcel
 * constructor reads the ten fields in exactly the order writeToParcel writes them. CREATOR lets
 * the framework rebuild single instances and arrays.
 */
package cn.zenrevik.applibrary.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterBean implements Parcelable {

    public String code;
    public String registerMobile;
    public String nickName;
    public String password;
    public String passwordAgain;
    public String icon;
    /**
     * age and schoolAge are Strings here while UserEntity holds them as ints, so copying them
     * across needs parsing.
     */
    public String age;
    public String schoolAge;
    public String college;
    public String company;

    public RegisterBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes through writeString, which accepts null, so a field left unset is read
        // back as null.
        dest.writeString(this.code);
        dest.writeString(this.registerMobile);
        dest.writeString(this.nickName);
        dest.writeString(this.password);
        dest.writeString(this.passwordAgain);
        dest.writeString(this.icon);
        dest.writeString(this.age);
        dest.writeString(this.schoolAge);
        dest.writeString(this.college);
        dest.writeString(this.company);
    }

    public RegisterBean(Parcel in) {
        this.code = in.readString();
        this.registerMobile = in.readString();
        this.nickName = in.readString();
        this.password = in.readString();
        this.passwordAgain = in.readString();
        this.icon = in.readString();
        this.age = in.readString();
        this.schoolAge = in.readString();
        this.college = in.readString();
        this.company = in.readString();
    }

    public static final Creator<RegisterBean> CREATOR = new Creator<RegisterBean>() {
        @Override
        public RegisterBean createFromParcel(Parcel source) {
            return new RegisterBean(source);
        }

        @Override
        public RegisterBean[] newArray(int size) {
            return new RegisterBean[size];
        }
    };
}
