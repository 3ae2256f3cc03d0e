/*
 * Joins a TRTC room for a live course and drives its audio, local and remote video, and custom
 * command messages. Entering the room needs a user signature from startLive and a course from
 * loadCourse or onViewReady. Either may arrive first, so both paths call enterRoom and
 * startLocalVideo, and only a call that finds both present gets through. RoomEventListener turns a
 * remote user's video into remote rendering and the class timer, and hands custom commands to the
 * host's doodleOpernPresenter. releaseRoom nulls trtcCloud, and several later calls check for
 * that.
 */
package app.live.doodle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;

import app.api.EmptyResultCallback;
import app.video.CustomVideoSender;
import app.video.FlipVideoRenderer;
import app.video.LocalVideoRenderer;
import app.core.UserControl;
import app.camera.CameraControl;
import app.mvp.contract.CourseOpContract;
import app.common.base.mvp.BasePresenter;
import app.image2.CountdownTimer;
import app.image2.ResourceUtils;
import app.image2.ToastUtils;
import app.log.AppLog;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.mvp.contract.PlayLiveContract$View;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

public class LiveRoomPresenter extends BasePresenter<CourseOpContract, PlayLiveContract$View> {

    // 腾讯云 TRTC SDKAppID
    private static final int SDKAppID = 0;

    /**
     * Static, so every instance shares it. It is set from the loaded or view-supplied course and
     * reset to 0 in onDestroy.
     */
    public static int courseId;//当前课程id
    /**
     * Null until enterRoom runs and again after releaseRoom, so several methods and callbacks
     * check it before use.
     */
    public TRTCCloud trtcCloud;
    /**
     * Created in enterRoom on the current cloud. RoomEventListener enables it on entering the room
     * and disables it on exit.
     */
    public CustomVideoSender interactionHandler;  // Custom capturing
    /**
     * Only created in link mode (VisionControl.isLink()), and startLocalVideo skips custom
     * rendering while it is null.
     */
    public LocalVideoRenderer localRenderer;//本地视屏渲染器
    /**
     * Replaced for each new remote user in onUserVideoAvailable before startRemoteStream uses it.
     */
    public FlipVideoRenderer remoteRenderer;//远程视屏渲染器
    public CourseEntity course;
    public CountdownTimer countdownTimer;
    /**
     * The user whose video is shown. A repeat availability event for the same id is ignored, and
     * the field is cleared when that video stops.
     */
    public String remoteUserId; // 远端流Id
    public String userSig;//用户签名
    public boolean debugFlag;
    /**
     * Supplies the model and the doodleOpernPresenter that receives parsed command messages.
     */
    public final PlayLivePresenter liveHost;

    public LiveRoomPresenter(PlayLivePresenter liveHost) {
        this.debugFlag = UserControl.student;
        this.liveHost = liveHost;
    }

    /**
     * 检查课室状态，未开始 直播时自动开始
     */
    public void checkCourseStarted() {
        // Only a non-student with a loaded course whose status is not 1 asks the server to start
        // the course.
        if (view == null || model == null || course == null || course.status == 1 || UserControl.student) {
            return;
        }
        disposables.add(model.startCourse(course.id, new EmptyResultCallback<String>() {
            @Override
            public void onError(String err) {
                // One specific error text is ignored. Any other error is shown and closes the
                // page.
                if ("课程已经开始".equals(err)) return;
                ToastUtils.showText(err);
                view.closePage();
            }
        }));
    }

    @Override
    public CourseOpContract createModel() {
        return liveHost.createModel();
    }

    /**
     * 获取trtc对象
     */
    public TRTCCloud getTrtc() {
        return trtcCloud;
    }

    /**
     * isSelf maps to view index 1 and the remote side to 0. switchVideoView uses the same mapping.
     */
    public final TXCloudVideoView getVideoView(boolean isSelf) {
        return view.getVideoView(isSelf ? 1 : 0);
    }

    public boolean isRemoteUserEmpty() {
        return TextUtils.isEmpty(remoteUserId);
    }

    /**
     * 进入房间操作
     *
     * @param userId 进房用户id
     */
    public final void enterRoom(String userId) {
        // The signature and the course both arrive asynchronously. Whichever caller comes first
        // returns here, and the later one enters the room.
        if (TextUtils.isEmpty(userSig)) return;
        if (course == null) return;
        int roomId = course.roomId;
        AppLog.debug("LiveEngine", "userSig length:" + userSig.length());
        AppLog.debug("LiveEngine", "初始化 userId:" + userId + " roomId:" + roomId);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(SDKAppID, userId, userSig, roomId, "", "");
        // The cloud must be assigned before setupCloud, which uses it without a null check.
        trtcCloud = TRTCCloud.sharedInstance(view.getHostActivity());
        trtcCloud.setListener(new RoomEventListener());
        setupCloud();

        interactionHandler = new CustomVideoSender(trtcCloud);
        // Custom capturing
        if (VisionControl.isLink()) {
            // In link mode, frames come through custom capture and are drawn by localRenderer.
            // Otherwise startLocalVideo uses the SDK's own local preview.
            localRenderer = new LocalVideoRenderer(params.userId, 0);
            trtcCloud.setLocalVideoRenderListener(1, 2, localRenderer);
        }
        trtcCloud.setSystemVolumeType(1);
        // 开启麦克风
        trtcCloud.startLocalAudio();
        // 关闭耳返
        trtcCloud.enableAudioEarMonitoring(false);
        // 关闭音量大小提示
        trtcCloud.enableAudioVolumeEvaluation(0);
        // The view's camera is disabled, and custom capture is enabled only in link mode, matching
        // the renderer registered above.
        view.setCameraEnabled(false);
        trtcCloud.enableCustomVideoCapture(VisionControl.isLink());
        trtcCloud.enableCustomAudioCapture(false);
        // 进入房间
        trtcCloud.enterRoom(params, 0);
    }

    /**
     * 根据横竖屏更新视频编码参数
     */
    public void changeOrientation(boolean isLandSpace) {
        if (isLandSpace) {
            ToastUtils.showText("横屏");
        } else {
            ToastUtils.showText("竖屏");
        }
        // The orientation toast shows even with no room. Encoder settings change only once a room
        // exists and link mode is off.
        if (trtcCloud == null) return;
        if (!VisionControl.isLink()) {
            TRTCCloudDef.TRTCVideoEncParam trtcVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
            trtcVideoEncParam.videoResolution = 108;
            trtcVideoEncParam.videoFps = 15;
            trtcVideoEncParam.videoBitrate = 550;
            // Uses the same values as setupCloud except the mode. For example, isLandSpace false
            // selects portrait, while setupCloud always sets landscape.
            trtcVideoEncParam.videoResolutionMode = isLandSpace ? TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE : TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
            trtcCloud.setVideoEncoderParam(trtcVideoEncParam);
        }
    }

    /**
     * 加载指定id课程详情，并进入trtc课室
     *
     * @param courseId 课程id
     */
    public void loadCourse(int courseId) {
        // 0 means no course; onDestroy writes the same value to the static courseId.
        if (courseId == 0) return;
        if (view == null) return;
        debugFlag = UserControl.student;
        disposables.add(model.loadCourseById(courseId)
                .subscribe(course -> {
                    if (view == null) return;
                    this.course = course;
                    LiveRoomPresenter.courseId = course.id;
                    //参数就是用户登陆的ID
                    String userID = UserControl.getInstance().getUserId() + "_" + (VisionControl.isLink() ? "customCamera" : "frontCamera");
                    enterRoom(userID);
                    // When the signature came first, the room is entered only now, and so is
                    // the local video started.
                    startLocalVideo();
                }, Throwable::printStackTrace));
    }

    /**
     * 开始直播
     */
    public void startLive() {
        if (view == null) return;
        //参数就是用户登陆的ID
        String userID = UserControl.getInstance().getUserId() + "_" + (VisionControl.isLink() ? "customCamera" : "frontCamera");
        // The signature is fetched for the same suffixed id that enterRoom joins with.
        disposables.add(model.loadTencentSig(userID)
                .subscribe(
                        res -> {
                            CameraControl.getInstance().setPreviewSize(1280, 720);
                            // Must be stored before enterRoom, which returns early on an empty
                            // signature.
                            userSig = (String) res.get("userSig");
                            AppLog.debug("LiveEngine", "TencentUserSig received");
                            //登录 trtc 课室
                            enterRoom(userID);
                            //开启视屏 发送本地视屏流
                            startLocalVideo();
                            //开启相机
                            VisionControl.openCamera(3);
                        }
                        , throwable -> {
                            throwable.printStackTrace();
                            // Without a signature no room can be entered.
                            ToastUtils.showText("进入课室失败");
                        }));
    }

    /**
     * 配置trtc云端视频编码参数
     */
    public final void setupCloud() {
        // enterRoom calls this right after assigning trtcCloud. changeOrientation later overrides
        // the resolution mode outside link mode.
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = 108;
        param.videoFps = 15;
        param.videoBitrate = 550;
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        trtcCloud.setVideoEncoderParam(param);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;
        qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        trtcCloud.setNetworkQosParam(qosParam);
        trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
    }

    public final void switchVideoView(boolean isSelf, boolean isShow) {
        view.showVideoLoading(isSelf ? 1 : 0, isShow);
    }

    /**
     * 视频推流
     */
    public final void startLocalVideo() {
        // Does nothing before enterRoom has created the cloud, which is why both loadCourse and
        // startLive call it after enterRoom.
        if (view == null || trtcCloud == null) return;
        // The loading indicator on the self view stays until onFirstVideoFrame reports a local
        // frame.
        switchVideoView(true, true);
        TXCloudVideoView txCloudVideoView = getVideoView(true);
        if (VisionControl.isLink()) {
            // localRenderer exists only if enterRoom ran in link mode. Without it, nothing is
            // captured or drawn here.
            if (localRenderer != null && interactionHandler != null) {
                interactionHandler.startCapture();
                txCloudVideoView.addVideoView(new TextureView(view.getHostActivity()));
                localRenderer.setVideoView(txCloudVideoView);
            }
        } else {
            trtcCloud.startLocalPreview(true, txCloudVideoView);
        }
    }

    /**
     * 视屏拉流操作
     */
    public final void startRemoteStream(String remoteUserId) {
        if (view == null || TextUtils.isEmpty(remoteUserId)) return;
        switchVideoView(false, true);
        TXCloudVideoView remoteView = getVideoView(false);
        // No SDK view is passed. Instead, remoteRenderer, registered in onUserVideoAvailable,
        // draws into the TextureView added below.
        trtcCloud.startRemoteView(remoteUserId, null);
        remoteView.addVideoView(new TextureView(view.getHostActivity()));
        remoteRenderer.setVideoView(remoteView);
    }


    /**
     * 退出直播间，并释放trtc
     */
    public final void releaseRoom() {
        // Each step is null-guarded, so releasing twice or before entering a room still reaches
        // destroySharedInstance, which runs unconditionally.
        if (interactionHandler != null) {
            interactionHandler.stopCapture();
        }

        if (localRenderer != null) {
            localRenderer.stop();
        }

        if (remoteRenderer != null) {
            remoteRenderer.stop();
        }

        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
        }
        // Later methods and callbacks test this null to know the room is gone.
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static id shared by all instances before the room and camera are released.
        courseId = 0;
        releaseRoom();
        VisionControl.closeCamera();
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    @Override
    public void onViewReady() {
        if (view == null) return;
        view.showToolbarMode(0);
        // A course supplied with the view lets enterRoom proceed as soon as the signature arrives,
        // even before loadCourse finishes.
        this.course = view.getCourse();
        if (course == null) return;
        courseId = course.id;
    }

    public final void updateLiveState(boolean hasStream) {
        if (view == null || model == null) return;
        if (hasStream) {
            // A new stream clears the doodle state and may start the course on the server.
            liveHost.doodleOpernPresenter.resetState();
            //如果未开始课程，则自动开课
            checkCourseStarted();

            // 开启定时器，定时刷新上课时长
            if (countdownTimer != null) {
                // A running timer is stopped and then started again below, rather than a second
                // timer being created.
                if (countdownTimer.isRunning()) {
                    countdownTimer.stop();
                }
            } else {
                // Each tick shows timer.getValue() as the class time, and the tick is skipped once
                // the view or course is gone.
                countdownTimer = new CountdownTimer(timer -> {
                    if (view == null || course == null) return;
                    int seconds = timer.getValue();
                    view.showClassTime(true, seconds);
                });
            }
            countdownTimer.start(1000);
        } else {
            view.showClassTime(false, 0);
        }

        // Shows 1 only while a stream exists and a doodle view is present for the current page
        // count; otherwise shows 0.
        view.showToolbarMode(hasStream && view.getDoodleView(view.getCurrentPage()) != null ? 1 : 0);

    }

    public void sendStartCommand() {
        // Only a non-student with a course gets through. On success of finishCourse, command 200
        // is sent, and receivers handle it in onRecvCustomCmdMsg by showing the end dialog.
        if (view == null || model == null || course == null || UserControl.student) return;
        disposables.add(model.finishCourse(course.id, new EmptyResultCallback<String>() {
            @Override
            public void onSuccess(String courseId) {
                // A room released on an error, or never entered, has no one to tell.
                if (trtcCloud != null) {
                    // The two true arguments ask for reliable and ordered delivery.
                    trtcCloud.sendCustomCmdMsg(200, "ok".getBytes(), true, true);
                }
                if (view != null) {
                    view.closePage();
                }
            }

            @Override
            public void onError(String err) {
                ToastUtils.showText(err);
            }
        }));
    }

    /**
     * trtc 事件回调类
     */
    public class RoomEventListener extends TRTCCloudListener {

        @Override
        public void onExitRoom(int reason) {
            ToastUtils.showText("退出房间");
            AppLog.debug("LiveEngine", "退出房间");
            // Custom capture stops sending once the room is left, and onEnterRoom turns it back
            // on.
            interactionHandler.setEnabled(false);
        }

        @Override
        public void onEnterRoom(long result) {
            ToastUtils.showText("加入房间成功");
            AppLog.debug("LiveEngine", "加入房间成功");
            interactionHandler.setEnabled(true);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            // 远端用户进入
            AppLog.debug("LiveEngine", "有用户加入当前房间:" + userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // 远端用户退出
            AppLog.debug("LiveEngine", "有用户离开当前房间:" + userId + " reason:" + reason);

        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // 远端用户开启视频
            AppLog.debug("LiveEngine", userId + " 用户是否开启摄像头视频:" + available);
            if (view == null) return;
            if (trtcCloud == null) return;
            if (available) {//如果收到开启摄像头视屏流，则开启远端视屏拉流操作
                // A repeat event for the current remote user is ignored, so its renderer is not
                // rebuilt.
                if (userId.equals(remoteUserId)) return;
                // updateLiveState runs before remoteUserId is assigned and does not read that
                // field.
                updateLiveState(true);
                remoteUserId = userId;
                // For example, "42_frontCamera" splits into ["42", "frontCamera"] and gives
                // isOrigin true. "42_customCamera", or an id without an underscore, leaves it
                // false.
                String[] split = remoteUserId.split("_");
                boolean isOrigin = false;
                if (split.length > 1) {
                    switch (split[1]) {
                        case "frontCamera":
                        case "backCamera":
                            isOrigin = true;
                            break;
                        case "customCamera":
                            isOrigin = false;
                            break;
                    }
                }
                remoteRenderer = new FlipVideoRenderer(userId, 0, isOrigin);
                // The renderer must be registered before startRemoteStream hands it the view.
                trtcCloud.setRemoteVideoRenderListener(userId, 1, 2, remoteRenderer);
                startRemoteStream(userId);
            } else {
                // Stops the stored remote user rather than this event's userId. It then shows the
                // remote loading state and hides the class time.
                trtcCloud.stopRemoteView(remoteUserId);
                remoteUserId = null;
                switchVideoView(false, true);
                updateLiveState(false);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            AppLog.error("LiveEngine", "onFirstVideoFrame userId=" + userId + " streamType=" + streamType
                    + " width=" + width + " height=" + height);
            //如果用户id为空，则为本地呈现视屏渲染层
            if (!TextUtils.isEmpty(userId)) {
                // An empty userId marks a local frame. Either way, the first frame hides that
                // side's loading indicator.
                switchVideoView(false, false);
            } else {
                switchVideoView(true, false);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            if (view == null) return;
            // Empty payloads and command 1 are dropped before dispatch.
            if (message == null || message.length == 0 || cmdID == 1) return;

            // Command 3 goes to parseOpern and 2 to parseImageList. The four tool ids go to
            // parseDoodleTool along with the id. Command 200, sent by sendStartCommand, opens a
            // dialog whose confirm button closes the page. Any other id is logged as text.
            switch (cmdID) {
                case 3:
                    liveHost.doodleOpernPresenter.parseOpern(message);
                    break;
                case 2:
                    liveHost.doodleOpernPresenter.parseImageList(message);
                    break;
                case 101:
                case 102:
                case 110:
                case 111:
                    liveHost.doodleOpernPresenter.parseDoodleTool(message, cmdID);
                    break;
                case 200:
                    String title = ResourceUtils.getString(R.string.title_end_remind);
                    String content = ResourceUtils.getString(R.string.content_class_end);
                    ConfirmDialog.showDialog(view.getFragmentManager(), title, content, "确定", null, null, btnView -> view.closePage(), null, null);
                    break;
                default:
                    AppLog.debug("LiveEngine CustomCmdMsg", "onRecvCustomCmdMsg " + new String(message) + " cmdId=" + cmdID);
            }

        }

        /**
         * Lost command messages are ignored, and nothing is requested again.
         */
        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {

        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            AppLog.debug("LiveEngine", "sdk callback onError " + errMsg + "[" + errCode + "]");
            ToastUtils.showText("onError: " + errMsg + "[" + errCode + "]");
            // Only this error code releases the room; other errors are only logged and shown.
            if (errCode == -3301) {
                releaseRoom();
            }
        }

    }


}
