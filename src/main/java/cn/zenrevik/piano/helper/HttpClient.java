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

import e.a.h_2;

import h.h0;

import j.z.a;
import j.z.e_2;
import j.z.l;
import j.z.t;
import j.z.u;

import java.util.List;

import okhttp3.RequestBody;

public interface HttpClient {

    String LOGIN_URL = "/login";
    String SEND_REGISTER_CODE = "/sendRegisterCode";
    String SEND_RETRIEVE_CODE = "/sendRetrieveCode";
    String REGISTER_URL = "/register";
    String RETRIEVE_PASSWORD_URL = "/retrievePassword";


    /**
     * 消息
     */
    String READ_MESSAGE_URL = "http://api.service.example/api/app/message/readMessage";

    String DELETE_MESSAGE_URL = "http://api.service.example/api/app/message/deleteMessage";

    /**
     * 用户信息
     */
    //更新用户信息
    String UPDATE_INFO_URL = "/updateInfo";
    //修改用户密码
    String CHANGE_PASSWORD_URL = "http://api.service.example/api/app/user/changePassword";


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

    String DO_CHANGE_URL = "http://api.service.example/api/app/change/doChange";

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

    @l("user/getFriendList")
    h_2<BaseResponseInfo<List<UserEntity>>> getFriendList(@a RequestBody requestBody);

    @l("student/getOwnTeacher")
    h_2<BaseResponseInfo<List<UserEntity>>> getOwnTeacher(@a RequestBody requestBody);

    @l("medal/getOwnerMedal")
    h_2<BaseResponseInfo<List<MedalEntity>>> getOwnerMedal(@a RequestBody requestBody);

    @l("student/getUserPlayStatus")
    h_2<BaseResponseInfo<UserStatusEntity>> getUserPlayStatus(@a RequestBody requestBody);

    @l("student/getBroadcastRoomList")
    h_2<BaseResponseInfo<List<LiveRoomEntity>>> getBroadcastRoomList(@a RequestBody requestBody);


    @l("change/getChangeAward")
    h_2<BaseResponseInfo<List<AwardEntity>>> getChangeAward(@a RequestBody requestBody);


    @l("change/getChangeAddress")
    h_2<BaseResponseInfo<AddressEntity>> getChangeAddress(@a RequestBody requestBody);


    @l("change/getRecord")
    h_2<BaseResponseInfo<List<AwardRecordEntity>>> getRecord(@a RequestBody requestBody);

    @l("student/login")
    h_2<BaseResponseInfo<GetUserBean>> studentLogin(@a RequestBody requestBody);

    @l("student/getBasicUserInfo")
    h_2<BaseResponseInfo<UserEntity>> studentGetBasicUserInfo(@a RequestBody requestBody);


    @l("homework/getStudentHomeworkList")
    h_2<BaseResponseInfo<List<HomeworksBean>>> getStudentHomeworkList(@a RequestBody requestBody);

    @l("course/getStudentCourseListByTeacher")
    h_2<BaseResponseInfo<List<CourseEntity>>> getStudentCourseListByTeacher(@a RequestBody requestBody);

    @l("course/getHavingClassCourse")
    h_2<BaseResponseInfo<CourseEntity>> getHavingClassCourse(@a RequestBody requestBody);

    @l("course/getStudentLastCourse")
    h_2<BaseResponseInfo<CourseEntity>> getStudentLastCourse(@a RequestBody requestBody);

    @l("common/getAudioResource")
    h_2<BaseResponseInfo<List<String>>> getAudioResource(@a RequestBody requestBody);

    @l("common/getVideoResource")
    h_2<BaseResponseInfo<List<String>>> getVideoResource(@a RequestBody requestBody);

    @l("course/getStudentCourseList")
    h_2<BaseResponseInfo<List<CourseEntity>>> getStudentCourseList(@a RequestBody requestBody);

    @l("homework/submitHomework")
    h_2<BaseResponseInfo<PlayOverBean>> submitHomework(@a RequestBody requestBody);

    @l("opern/getUsedOpernCover")
    h_2<BaseResponseInfo<List<BookEntity>>> getUsedOpernCover(@a RequestBody requestBody);

    @l("play/addPractice")
    h_2<BaseResponseInfo<PlayOverBean>> addPractice(@a RequestBody requestBody);

    @l("course/getById")
    h_2<BaseResponseInfo<CourseEntity>> getById(@a RequestBody requestBody);

    @l("common/getQiNiuDomain")
    h_2<BaseResponseInfo<d.d.a.x.h_2>> getQiNiuDomain(@a RequestBody requestBody);

    @l("common/getTencentUserSig")
    h_2<BaseResponseInfo<d.d.a.x.h_2>> getTencentUserSig(@a RequestBody requestBody);

    @l("course/getTeacherCourseListByDate")
    h_2<BaseResponseInfo<List<CourseEntity>>> getTeacherCourseListByDate(@a RequestBody requestBody);

    @l("course/getTeacherCourseDateList")
    h_2<BaseResponseInfo<List<String>>> getTeacherCourseDateList(@a RequestBody requestBody);

    @l("course/getTeacherLastCourse")
    h_2<BaseResponseInfo<CourseEntity>> getTeacherLastCourse(@a RequestBody requestBody);

    @l("teacher/getOwnStudent")
    h_2<BaseResponseInfo<List<UserEntity>>> getOwnStudent(@a RequestBody requestBody);

    @l("teacher/login")
    h_2<BaseResponseInfo<GetUserBean>> teacherLogin(@a RequestBody requestBody);

    @l("teacher/getBasicUserInfo")
    h_2<BaseResponseInfo<UserEntity>> teacherGetBasicUserInfo(@a RequestBody requestBody);

    @l("opern/getListByPid")
    h_2<BaseResponseInfo<List<BookEntity>>> getListByPid(@a RequestBody requestBody);

    @l("opern/getOpernByCid")
    h_2<BaseResponseInfo<List<BookEntity>>> getOpernByCid(@a RequestBody requestBody);

    @l("opern/getOpernCover")
    h_2<BaseResponseInfo<List<BookMoreBean>>> getOpernCover(@a RequestBody requestBody);

    @l("opern/getOpernMusic")
    h_2<BaseResponseInfo<MusicListBean>> getOpernMusic(@a RequestBody requestBody);

    @l("common/getVideoCourse")
    h_2<BaseResponseInfo<List<VideoTutorialEntity>>> getVideoCourse(@a RequestBody requestBody);

    @l("homework/getHomeworkPlayInfo")
    h_2<BaseResponseInfo<PlayInfoBean>> getHomeworkPlayInfo(@a RequestBody requestBody);

    @l("play/getPracticePlayInfo")
    h_2<BaseResponseInfo<PlayInfoBean>> getPracticePlayInfo(@a RequestBody requestBody);

    @l("play/getPlayReport")
    h_2<BaseResponseInfo<PracticeReportBean>> getPlayReport(@a RequestBody requestBody);

    @l("opernPic/getListByPid")
    h_2<BaseResponseInfo<List<BookEntity>>> getListByPid4Live(@a RequestBody requestBody);

    @l("opernPic/getOpernByCid")
    h_2<BaseResponseInfo<List<BookEntity>>> getOpernByCid4Live(@a RequestBody requestBody);

    @l("opernPic/getOpernCover")
    h_2<BaseResponseInfo<List<BookMoreBean>>> getOpernCover4Live(@a RequestBody requestBody);

    @l("opernPic//getOpernMusic")
    h_2<BaseResponseInfo<MusicListBean>> getOpernMusic4Live(@a RequestBody requestBody);

    @e_2
    @t
    h_2<h0> downloadFile(@u String downLoadUrl);


}
