/*
 * Retrofit service that declares the app's server calls. Each annotated method POSTs a
 * caller-built RequestBody to a path relative to the Retrofit base URL and returns an RxJava
 * Observable of BaseResponseInfo wrapping the typed result, which Retrofit's converter parses into
 * the bean classes. The String constants are not bound to any method here, and while a few are
 * relative paths, most are absolute URLs that carry their own host. downloadFile is the exception,
 * a streaming GET to any full URL that returns the raw body.
 */
package cn.zenrevik.piano.helper;

import cn.zenrevik.applibrary.bean.AddressEntity;
import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.applibrary.bean.net.GetUserBean;
import cn.zenrevik.piano.data.bean.AwardEntity;
import cn.zenrevik.piano.data.bean.AwardRecordEntity;
import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.data.bean.LiveRoomEntity;
import cn.zenrevik.piano.data.bean.MedalEntity;
import cn.zenrevik.piano.data.bean.UserStatusEntity;
import cn.zenrevik.piano.data.bean.VideoTutorialEntity;
import cn.zenrevik.piano.data.bean.net.BookMoreBean;
import cn.zenrevik.piano.data.bean.net.HomeworksBean;
import cn.zenrevik.piano.data.bean.net.MusicListBean;
import cn.zenrevik.piano.data.bean.net.PlayInfoBean;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;
import cn.zenrevik.piano.data.bean.net.PracticeReportBean;
import cn.brivonix.publiclibrary.helper.httputils.base.BaseResponseInfo;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Streaming;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.RequestBody;
import com.google.gson.internal.LinkedTreeMap;

public interface HttpClient {

    /**
     * Relative paths like these resolve against whatever base URL they are joined to, unlike the
     * absolute URLs below, which carry their own scheme and host.
     */
    String LOGIN_URL = "/login";
    String SEND_REGISTER_CODE = "/sendRegisterCode";
    String SEND_RETRIEVE_CODE = "/sendRetrieveCode";
    String REGISTER_URL = "/register";
    String RETRIEVE_PASSWORD_URL = "/retrievePassword";


    /**
     * 消息
     */
    String READ_MESSAGE_URL = "http://api.service.example/api/app/message/readMessage";

    /**
     * Holds a full scheme and host, so it does not depend on the base URL that the annotated
     * method paths use.
     */
    String DELETE_MESSAGE_URL = "http://api.service.example/api/app/message/deleteMessage";

    /**
     * 用户信息
     */
    //更新用户信息
    String UPDATE_INFO_URL = "/updateInfo";
    //修改用户密码
    String CHANGE_PASSWORD_URL = "https://api.service.example/api/app/user/changePassword";


    /**
     * 账号
     */
    //邀请老师绑定
    String INVITE_TEACHER_URL = "http://api.service.example/api/app/student/inviteTeacher";

    //取消对老师的关注
    String DELETE_TEACHER_URL = "http://api.service.example/api/app/student/deleteTeacher";

    //回应老师的邀请
    String RESPONSE_TEACHER_INVITE_BIND_URL = "http://api.service.example/api/app/student/responseTeacherInviteBind";

    //通知好友
    String INVITE_FRIEND_URL = "http://api.service.example/api/app/student/inviteFriend";

    /**
     * Teacher-side endpoint grouped among student account calls, where the path segment rather
     * than the position shows the role.
     */
    String DELETE_STUDENT_URL = "http://api.service.example/api/app/teacher/deleteStudent";

    //添加学生
    String INVITE_STUDENT_URL = "http://api.service.example/api/app/teacher/inviteStudent";

    //老师回应学生的邀请
    String RESPONSE_STUDENT_INVITE_BIND_URL = "http://api.service.example/api/app/teacher/responseStudentInviteBind";

    //邀请好友
    String CALL_FRIEND_URL = "http://api.service.example/api/app/student/callFriend";
    //回应好友的邀请
    String RESPONSE_INVITE_FRIEND_URL = "http://api.service.example/api/app/student/responseInviteFriend";
    //拒绝好友的邀请
    String REFUSE_CALL_FRIEND_URL = "http://api.service.example/api/app/student/refuseCallFriend";
    //删除好友
    String DELETE_FRIEND_URL = "http://api.service.example/api/app/student/deleteFriend";

    /**
     * 公共信息
     */
    String UPLOAD_HOMEWORK_FILE_URL = "http://api.service.example/api/app/homework/uploadHomeworkFile";

    //提交意见
    String ADD_FEEDBACK_URL = "http://api.service.example/api/app/feedback/addFeedback";

    //获取验证码
    String MESSAGE_CODE_URL = "http://api.service.example/api/app/common/getMessageCode";

    /**
     * doChange sits under the same change path as ADD_ADDRESS_URL and the getChangeAward,
     * getChangeAddress and getRecord methods.
     */
    String DO_CHANGE_URL = "http://api.service.example/api/app/change/doChange";

    /**
     * Student endpoint for entering a broadcast room, while the room list comes from
     * getBroadcastRoomList below.
     */
    String ENTRY_BROADCAST_ROOM_URL = "http://api.service.example/api/app/student/entryBroadcastRoom";


    //客户端上传更新播放节奏
    String UPDATE_PLAY_BEAT_URL = "http://api.service.example/api/app/play/updatePlayBeat";

    //客户端上传更新播放模式
    String UPDATE_PLAY_MODE_URL = "http://api.service.example/api/app/play/updatePlayMode";


    //直播 添加使用过的歌谱
    String ADD_BROADCAST_USED_OPERN_URL = "http://api.service.example/api/app/opernPic/addUsedOpern";


    /********************** 课程 开始 **************************/
    //取消课程
    String CANCEL_COURSE_URL = "http://api.service.example/api/app//course/cancelCourse";

    //完成课程
    String FINISH_COURSE_URL = "http://api.service.example/api/app//course/finishCourse";

    //更新课程
    String UPDATE_COURSE_URL = "http://api.service.example/api/app//course/updateCourse";

    //上课的时候告诉后台我是否有课
    String UPDATE_HAVING_CLASS_STATUS_URL = "http://api.service.example/api/app//course/updateHavingClassStatus";

    //添加课程
    String ADD_COURSE_URL = "http://api.service.example/api/app//course/addCourse";
    /********************** 课程 结束 **************************/

    /********************** 换购 开始 **************************/
    //换购
    String ADD_ADDRESS_URL = "http://api.service.example/api/app/change/addAddress";
    /********************** 换购 结束 **************************/

    @POST("user/getFriendList")
    Observable<BaseResponseInfo<List<UserEntity>>> getFriendList(@Body RequestBody requestBody);

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * replacing it, and Retrofit requires that base URL to end in a slash.
     */
    @POST("message/getUserMessage")
    Observable<BaseResponseInfo<List<MessageEntity>>> getUserMessage(@Body RequestBody requestBody);

    /**
     * Has the same list-of-UserEntity result shape as getFriendList and getOwnStudent, and callers
     * unwrap BaseResponseInfo before using the list.
     */
    @POST("student/getOwnTeacher")
    Observable<BaseResponseInfo<List<UserEntity>>> getOwnTeacher(@Body RequestBody requestBody);

    /**
     * Returns the shared MedalEntity from the data.bean package, not the nested
     * MsgMedalBean.MedalEntity.
     */
    @POST("medal/getOwnerMedal")
    Observable<BaseResponseInfo<List<MedalEntity>>> getOwnerMedal(@Body RequestBody requestBody);

    @POST("student/getUserPlayStatus")
    Observable<BaseResponseInfo<UserStatusEntity>> getUserPlayStatus(@Body RequestBody requestBody);

    @POST("student/getBroadcastRoomList")
    Observable<BaseResponseInfo<List<LiveRoomEntity>>> getBroadcastRoomList(@Body RequestBody requestBody);


    /**
     * First of three calls under change/, the same path segment as DO_CHANGE_URL and
     * ADD_ADDRESS_URL.
     */
    @POST("change/getChangeAward")
    Observable<BaseResponseInfo<List<AwardEntity>>> getChangeAward(@Body RequestBody requestBody);


    /**
     * Returns a single AddressEntity rather than a list.
     */
    @POST("change/getChangeAddress")
    Observable<BaseResponseInfo<AddressEntity>> getChangeAddress(@Body RequestBody requestBody);


    @POST("change/getRecord")
    Observable<BaseResponseInfo<List<AwardRecordEntity>>> getRecord(@Body RequestBody requestBody);

    /**
     * Student and teacher login share GetUserBean as their result but use separate paths, and
     * teacherLogin below mirrors this one.
     */
    @POST("student/login")
    Observable<BaseResponseInfo<GetUserBean>> studentLogin(@Body RequestBody requestBody);

    @POST("student/getBasicUserInfo")
    Observable<BaseResponseInfo<UserEntity>> studentGetBasicUserInfo(@Body RequestBody requestBody);


    /**
     * Each HomeworksBean groups homework by date, so the result is a list of day groups, not of
     * single homework items.
     */
    @POST("homework/getStudentHomeworkList")
    Observable<BaseResponseInfo<List<HomeworksBean>>> getStudentHomeworkList(@Body RequestBody requestBody);

    @POST("course/getStudentCourseListByTeacher")
    Observable<BaseResponseInfo<List<CourseEntity>>> getStudentCourseListByTeacher(@Body RequestBody requestBody);

    @POST("course/getHavingClassCourse")
    Observable<BaseResponseInfo<CourseEntity>> getHavingClassCourse(@Body RequestBody requestBody);

    @POST("course/getStudentLastCourse")
    Observable<BaseResponseInfo<CourseEntity>> getStudentLastCourse(@Body RequestBody requestBody);

    /**
     * Both resource calls return lists of raw strings whose meaning is left to the caller.
     */
    @POST("common/getAudioResource")
    Observable<BaseResponseInfo<List<String>>> getAudioResource(@Body RequestBody requestBody);

    @POST("common/getVideoResource")
    Observable<BaseResponseInfo<List<String>>> getVideoResource(@Body RequestBody requestBody);

    @POST("course/getStudentCourseList")
    Observable<BaseResponseInfo<List<CourseEntity>>> getStudentCourseList(@Body RequestBody requestBody);

    /**
     * Homework submission and addPractice both answer with PlayOverBean, which carries gold, star,
     * id and ranks for the finished play.
     */
    @POST("homework/submitHomework")
    Observable<BaseResponseInfo<PlayOverBean>> submitHomework(@Body RequestBody requestBody);

    @POST("opern/getUsedOpernCover")
    Observable<BaseResponseInfo<List<BookEntity>>> getUsedOpernCover(@Body RequestBody requestBody);

    @POST("play/addPractice")
    Observable<BaseResponseInfo<PlayOverBean>> addPractice(@Body RequestBody requestBody);

    @POST("course/getById")
    Observable<BaseResponseInfo<CourseEntity>> getById(@Body RequestBody requestBody);

    /**
     * LinkedTreeMap is Gson's untyped map, so the data object arrives as string keys mapped to
     * parsed JSON values, and callers look up entries by key.
     */
    @POST("common/getQiNiuDomain")
    Observable<BaseResponseInfo<LinkedTreeMap>> getQiNiuDomain(@Body RequestBody requestBody);

    /**
     * Has the same untyped map result as getQiNiuDomain.
     */
    @POST("common/getTencentUserSig")
    Observable<BaseResponseInfo<LinkedTreeMap>> getTencentUserSig(@Body RequestBody requestBody);

    @POST("course/getTeacherCourseListByDate")
    Observable<BaseResponseInfo<List<CourseEntity>>> getTeacherCourseListByDate(@Body RequestBody requestBody);

    /**
     * Returns the dates as plain strings in whatever format the server sends.
     */
    @POST("course/getTeacherCourseDateList")
    Observable<BaseResponseInfo<List<String>>> getTeacherCourseDateList(@Body RequestBody requestBody);

    @POST("course/getTeacherLastCourse")
    Observable<BaseResponseInfo<CourseEntity>> getTeacherLastCourse(@Body RequestBody requestBody);

    @POST("teacher/getOwnStudent")
    Observable<BaseResponseInfo<List<UserEntity>>> getOwnStudent(@Body RequestBody requestBody);

    @POST("teacher/login")
    Observable<BaseResponseInfo<GetUserBean>> teacherLogin(@Body RequestBody requestBody);

    @POST("teacher/getBasicUserInfo")
    Observable<BaseResponseInfo<UserEntity>> teacherGetBasicUserInfo(@Body RequestBody requestBody);

    /**
     * The opern group is getListByPid, getOpernByCid, getOpernCover and getOpernMusic, and the
     * four opernPic methods below repeat these result shapes under another path with a 4Live
     * suffix.
     */
    @POST("opern/getListByPid")
    Observable<BaseResponseInfo<List<BookEntity>>> getListByPid(@Body RequestBody requestBody);

    @POST("opern/getOpernByCid")
    Observable<BaseResponseInfo<List<BookEntity>>> getOpernByCid(@Body RequestBody requestBody);

    /**
     * Returns BookMoreBean groups, each a cid and name with its own BookEntity list.
     */
    @POST("opern/getOpernCover")
    Observable<BaseResponseInfo<List<BookMoreBean>>> getOpernCover(@Body RequestBody requestBody);

    /**
     * MusicListBean pairs one BookEntity with its MusicInfoEntity list.
     */
    @POST("opern/getOpernMusic")
    Observable<BaseResponseInfo<MusicListBean>> getOpernMusic(@Body RequestBody requestBody);

    @POST("common/getVideoCourse")
    Observable<BaseResponseInfo<List<VideoTutorialEntity>>> getVideoCourse(@Body RequestBody requestBody);

    /**
     * Homework and practice play info both decode into PlayInfoBean, which can then be passed on
     * in a Parcel.
     */
    @POST("homework/getHomeworkPlayInfo")
    Observable<BaseResponseInfo<PlayInfoBean>> getHomeworkPlayInfo(@Body RequestBody requestBody);

    @POST("play/getPracticePlayInfo")
    Observable<BaseResponseInfo<PlayInfoBean>> getPracticePlayInfo(@Body RequestBody requestBody);

    /**
     * PracticeReportBean holds graspCount and the per-day record groups.
     */
    @POST("play/getPlayReport")
    Observable<BaseResponseInfo<PracticeReportBean>> getPlayReport(@Body RequestBody requestBody);

    /**
     * Has the same result type as getListByPid but sits under the opernPic path.
     */
    @POST("opernPic/getListByPid")
    Observable<BaseResponseInfo<List<BookEntity>>> getListByPid4Live(@Body RequestBody requestBody);

    @POST("opernPic/getOpernByCid")
    Observable<BaseResponseInfo<List<BookEntity>>> getOpernByCid4Live(@Body RequestBody requestBody);

    @POST("opernPic/getOpernCover")
    Observable<BaseResponseInfo<List<BookMoreBean>>> getOpernCover4Live(@Body RequestBody requestBody);

    @POST("opernPic//getOpernMusic")
    Observable<BaseResponseInfo<MusicListBean>> getOpernMusic4Live(@Body RequestBody requestBody);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String downLoadUrl);


}
