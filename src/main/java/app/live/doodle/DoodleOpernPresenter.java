/*
 * Keeps score pages, shared images and doodle strokes in step between peers through custom command
 * messages on the live room's TRTC instance: 3 carries the score info, 2 the image list, 101 one
 * stroke point, 102 a line's pen settings, 110 undo and 111 clear. Each send method turns a map or
 * bean into JSON bytes, and the matching parse method reads them back and draws on the doodle view
 * for the page named by canvasIndex. The handling of 102 and 101 shares lineCache, keyed by the
 * sender's line number, so pen settings and the points of one line meet in the same DoodleUtil.
 * The send methods do nothing until the view is attached and the room has a TRTC instance.
 */
package app.live.doodle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.api.NetworkClient;
import app.core.SettingControl;
import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.image2.DensityUtils;
import app.image2.ImagePicker;
import app.image2.JsonUtils;
import app.log.AppLog;
import app.mvp.contract.CourseOpContract;

import app.widget.doodle.DoodleColor;
import app.widget.doodle.DoodleListener;
import app.widget.doodle.DoodleShape;
import app.widget.doodle.PenType;
import app.widget.doodle.core.DoodleEvent;
import app.widget.doodle.core.DoodlePen;
import app.widget.doodle.core.DoodleStep;
import app.common.base.mvp.BasePresenter;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.net.ImageUrlBean;
import cn.zenrevik.piano.mvp.contract.PlayLiveContract$View;
import cn.zenrevik.piano.ui.widgets.doodle.DoodleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 涂鸦图片和其他同步处理
 * */
public class DoodleOpernPresenter extends BasePresenter<CourseOpContract, PlayLiveContract$View> {


    public final PlayLivePresenter playLivePresenter;

    /**
     * The parent supplies the live room (TRTC, debugFlag) and the model.
     */
    public DoodleOpernPresenter(PlayLivePresenter playLivePresenter) {
        this.playLivePresenter = playLivePresenter;
    }
    @Override
    public void onViewReady() {
        if (view == null) return;
        // A score update replaces any shared image list. Both lists are cleared first, so
        // sendImageList has nothing to send until a new list is parsed.
        EventBus.get("key_observer_update_live_opern", MusicInfoEntity.class)
                .observe(view, updateJson -> {
                    imageUrls.clear();
                    imageUrlStrings.clear();
                    this.musicInfo = updateJson;
                    if (musicInfo.picUrlList == null || musicInfo.picUrlList.size() == 0) {
                        view.showMessage("曲谱正在赶制中，先去试试别的吧！");
                        return;
                    }
                    // Pages are shown locally and then broadcast as command 3. A score with no
                    // pages only shows the message and is not sent.
                    showOpernPics();
                    sendOpern();
                });
    }


    /**
     * Returns null before a view is attached. Otherwise the view is returned at once, and the
     * bitmap and touch controller arrive later through DoodleBitmapCallback.
     */
    public DoodleView createDoodleView(Object data) {
        if(view == null) return null;
        DoodleView doodleView = newDoodleView();

        //设置初始属性
        doodleView.setPen(PenType.BRUSH);
        doodleView.setShape(DoodleShape.HAND_WRITE);
        // Local ink is red when debugFlag is false and blue when it is true, the same colour
        // sendLine102 announces to the peer.
        int doodleColor = !playLivePresenter.liveRoomPresenter.debugFlag ?
                Color.parseColor(RED_COLOR) : Color.parseColor(BLUE_COLOR);
        doodleView.setColor(new DoodleColor(doodleColor));
        doodleView.setSize(DensityUtils.dp(2.0F));
        doodleView.setEditMode(true);
        // A String without "http" is taken as a path on qiNiuDomain, so "a/b.png" becomes
        // qiNiuDomain + "a/b.png". A Uri passes unchanged, and any other type becomes null before
        // loading.
        if (data instanceof String) {
            String url = (String) data;
            if (!url.contains("http")) {
                url = SettingControl.qiNiuDomain + url;
            }
            data = url;
        } else if (!(data instanceof Uri)) {
            data = null;
        }
        ImageLoader.loadWithListener(data, new DoodleBitmapCallback(this, doodleView));
        return doodleView;
    }

    /**
     * Receiver side of command 3. The bytes are decoded with the platform default charset. The new
     * score replaces musicInfo and is shown, but is not broadcast again.
     */
    public void parseOpern(byte[] message) {
        String json = new String(message);
        AppLog.debug("OpernEngine CustomCmdMsg", "parseOpern " + json);
        this.musicInfo = JsonUtils.fromJson(json, MusicInfoEntity.class);
        showOpernPics();
    }

    @Override
    public CourseOpContract createModel() {
        // Delegates to the parent, so both presenters get a model by the same rule.
        return playLivePresenter.createModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks do nothing.
        if (view != null && resultCode == Activity.RESULT_OK) {
            // After a picked image, musicInfo is cleared so sendOpern stops resending the old
            // score. The file then goes to uploadAvatar with an ImageHashCallback.
            ImagePicker.handleResult((Fragment) view, requestCode, data, uri -> {
                musicInfo = null;
                File file = ImagePicker.uriToFile(view.getHostActivity(), uri);
                UserControl.getInstance().uploadAvatar(file, new ImageHashCallback(this, uri));
            });
        }
    }


    public final void showImages() {
        if(view == null) return;
        view.showMessages(imageUrlStrings);
        view.showToolbarMode(1);
    }

    /**
     * Skips quietly when there is no score or no TRTC instance; resetState relies on this.
     */
    public void sendOpern() {
        if (musicInfo != null && playLivePresenter.liveRoomPresenter.getTrtc() != null){
            String json = JsonUtils.toJson(musicInfo);
            AppLog.debug("OpernEngine CustomCmdMsg", "sendCustomByOpern=" +  json);
            playLivePresenter.liveRoomPresenter.getTrtc().sendCustomCmdMsg(3, json.getBytes(), true, true);
        }
    }

    /**
     * Command 2 carries width, height and URL for each shared image. An empty list is never sent.
     */
    public void sendImageList() {
        if (this.view == null || playLivePresenter.liveRoomPresenter.getTrtc() == null) {
            return;
        }
        if (imageUrls.size() == 0) {
            return;
        }
        String json = JsonUtils.toJson(imageUrls);
        AppLog.debug("OpernEngine CustomCmdMsg", "sendCustomByOpern=" +  json);
        playLivePresenter.liveRoomPresenter.getTrtc().sendCustomCmdMsg(2, json.getBytes(), true, true);
    }

    /**
     * imageUrls holds the beans sent as command 2; imageUrlStrings holds the same URLs in the same
     * order for display.
     */
    public List<ImageUrlBean> imageUrls = new ArrayList<>();
    public List<Uri> uriList = new ArrayList<>();
    public List<Object> imageUrlStrings = new ArrayList<>();
    /**
     * Expects a JSON array of objects with imageHeight, imageWidth and imageUrl. A missing number
     * reads as 0 and a missing URL as an empty string.
     */
    public void parseImageList(byte[] message) {
        try {
            String json = new String(message);
            AppLog.debug("OpernEngine CustomCmdMsg", "parseImgJson " + json);
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            // The lists are cleared before the loop, so if an entry fails, the lists keep only the
            // entries read before it and showImages is not reached.
            imageUrlStrings.clear();
            imageUrls.clear();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                int imageHeight = jsonObject.optInt("imageHeight");
                int imageWidth = jsonObject.optInt("imageWidth");
                String imageUrl = jsonObject.optString("imageUrl");
                imageUrlStrings.add(imageUrl);
                imageUrls.add(new ImageUrlBean(imageWidth, imageHeight, imageUrl));
            }
            showImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOpernPics(){
        // Every call, on the sending or the receiving side, also reports the score's opernid to
        // the server. The request has no callback, so its result is ignored.
        if(view == null || musicInfo == null || musicInfo.picUrlList == null || musicInfo.picUrlList.size() == 0) return;
        // The view gets a copy, not musicInfo's own list.
        view.showMessages(new ArrayList<>(musicInfo.picUrlList));
        view.showToolbarMode(1);
        Map<String,Object> objectMap = new HashMap<>(1);
        objectMap.put("opernId",musicInfo.opernid);
        NetworkClient.postJsonWithCallback("http://piano-api.example/api/piano/opernPic/addUsedOpern",objectMap,null);
    }

    /**
     * The current score: set by the event bus or parseOpern, and cleared when an image is picked.
     */
    public MusicInfoEntity musicInfo;


    public static final String BLUE_COLOR = "#4A90E2";
    public static final String RED_COLOR = "#FF484A";
    /**
     * 画点101、画线参数102，撤销110，重置111
     */
    public void parseDoodleTool(byte[] message, int type) {
        // Any parse error is caught and logged, including the NumberFormatException that
        // Float.parseFloat throws on a missing pointX or pointY. The message is then dropped with
        // nothing drawn.
        try {
            String json = new String(message);
            AppLog.debug("OpernEngine CustomCmdMsg", "parseDoodleTool " + type + " " + json);
            JSONObject jsonObject = new JSONObject(json);
            int canvasIndex = jsonObject.optInt("canvasIndex");
            // canvasIndex is the sender's getCurrentPage(). Messages for a canvas this side does
            // not have are ignored.
            DoodleView doodleView = view.getDoodleView(canvasIndex);
            if (doodleView == null) return;
            // For 101 this is the point's place in its line; for 102 the sender puts its line
            // number here.
            int index = jsonObject.optInt("index");

            if (type == 101) {
                //index,lineIndex pointX pointY
                float pointX = Float.parseFloat(jsonObject.optString("pointX"));
                float pointY = Float.parseFloat(jsonObject.optString("pointY"));
                int lineIndex = jsonObject.optInt("lineIndex");
                int isLastOne = jsonObject.optInt("isLastOne");
                // Points are routed by lineIndex. If the 102 for that line has not arrived, a new
                // DoodleUtil is cached and used without configure.
                DoodleUtil lastDrawUtil = lineCache.get(lineIndex);
                if (lastDrawUtil == null) {
                    lastDrawUtil = new DoodleUtil();
                    lineCache.put(lineIndex, lastDrawUtil);
                }
                lastDrawUtil.onScrollPoint(doodleView, index, pointX, pointY, lineIndex, isLastOne == 1);
            } else if (type == 102) {
                int blendMode = jsonObject.optInt("BlendMode");
                int lineWidth = jsonObject.optInt("lineWidth");
                String strokeColorStr = jsonObject.optString("strokeColorStr");
                // Senders that omit the size are treated as using the 1024 by 1325 reference
                // canvas.
                int lineCanvasSizeWidth = jsonObject.optInt("lineCanvasSizeWidth", 1024);
                int lineCanvasSizeHeight = jsonObject.optInt("lineCanvasSizeHeight", 1325);

                // Peer strokes are drawn in the colour opposite to local ink: red when debugFlag
                // is true and blue when it is false, whatever colour the sender named.
                if (playLivePresenter.liveRoomPresenter.debugFlag && !RED_COLOR.equals(strokeColorStr)) {
                    strokeColorStr = RED_COLOR;
                } else if (!playLivePresenter.liveRoomPresenter.debugFlag && !BLUE_COLOR.equals(strokeColorStr)) {
                    strokeColorStr = BLUE_COLOR;
                }
                // Keyed by "index", which holds the same line number the 101 messages send as
                // lineIndex, so both reach one cache entry.
                DoodleUtil lastDrawUtil = lineCache.get(index);
                if (lastDrawUtil == null) {
                    lastDrawUtil = new DoodleUtil();
                    lineCache.put(index, lastDrawUtil);
                }
                // Example: a sender canvas of 1024 and a local canvas 512 wide give widthScale
                // 2.0.
                float widthScale = lineCanvasSizeWidth * 1.0f / doodleView.getCanvasSizeWidth();
                float heightScale = lineCanvasSizeHeight * 1.0f / doodleView.getCanvasSizeHeight();
                lastDrawUtil.configure(doodleView,blendMode,lineWidth,strokeColorStr,widthScale,heightScale);
            } else if (type == 110) {
                // Undo and clear act only on the canvas named by canvasIndex.
                doodleView.undo();
            } else if (type == 111) {
                doodleView.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Line number to DoodleUtil for strokes received from the peer. resetState empties it.
     */
    public Map<Integer, DoodleUtil> lineCache = new HashMap<>();
    /**
     * One call per touch sample; DoodleTouchHandler has already scaled pointX and pointY to the
     * 1024 by 1325 reference space.
     */
    public final void sendSpot101(int lineIndex, int index, float pointX, float pointY, boolean lastOne) {
        // Without a TRTC instance (no room yet) nothing is sent, as in sendOpern.
        if (view == null || playLivePresenter.liveRoomPresenter.getTrtc() == null) return;
        // The shared cmdParams map is emptied on each call, so keys from earlier points cannot
        // leak in.
        cmdParams.clear();
        int page = view.getCurrentPage();
        cmdParams.put("canvasIndex", page);
        cmdParams.put("lineIndex", lineIndex);
        cmdParams.put("index", index);
        cmdParams.put("pointX", pointX);
        cmdParams.put("pointY", pointY);
        cmdParams.put("isLastOne", lastOne ? 1 : 0);
        String json = JsonUtils.toJson(cmdParams);
        AppLog.debug("OpernEngine CustomCmdMsg", "sendSpot101 " + json);
        playLivePresenter.liveRoomPresenter.getTrtc().sendCustomCmdMsg(101, json.getBytes(), true, true);
    }

    /**
     * Reused only by sendSpot101; sendLine102 and sendDoodleTool build their own maps.
     */
    public Map<String, Object> cmdParams = new HashMap<>();

    public final void sendLine102(int lineIndex) {
        if (view == null || playLivePresenter.liveRoomPresenter.getTrtc() == null) return;
        int page = view.getCurrentPage();
        DoodleView doodleView = view.getDoodleView(page);
        // Nothing is sent when the current page has no doodle view.
        if (doodleView == null) return;
        Map<String, Object> cmdParams = new HashMap<>();
        cmdParams.put("canvasIndex", page);
        cmdParams.put("index", lineIndex);
        DoodlePen pen = doodleView.getPen();
        // A PenType pen at ordinal 2 is sent with line width 15 and blend mode 16; any other pen
        // goes as width 2 and blend mode 0.
        boolean isEraser = pen instanceof PenType && ((PenType) pen).ordinal() == 2;
        // A fixed size, matching the scale DoodleBitmapCallback applies to points, so each
        // receiver works out its own ratio.
        cmdParams.put("lineCanvasSizeWidth", 1024);
        cmdParams.put("lineCanvasSizeHeight", 1325);
        cmdParams.put("strokeColorStr", playLivePresenter.liveRoomPresenter.debugFlag ? BLUE_COLOR : RED_COLOR);
        cmdParams.put("lineWidth", isEraser ? 15 : 2);
        cmdParams.put("BlendMode", isEraser ? 16 : 0);
        String json = JsonUtils.toJson(cmdParams);
        AppLog.debug("OpernEngine CustomCmdMsg", "sendLine102" + (isEraser ? "_ERASER=" : "_BRUSH=") + json);
        playLivePresenter.liveRoomPresenter.getTrtc().sendCustomCmdMsg(102, json.getBytes(), true, true);
    }


    /** A peer's video arrived: strokes start afresh and the peer is sent the current pages. */
    public void resetState() {
        // The cache is cleared first, so line numbers from an earlier session do not pick up old
        // pen settings. Either send may skip itself if it has nothing to send.
        lineCache.clear();
        sendOpern();
        sendImageList();
    }

    /**
     * Tool type 2 goes out as 110 and type 4 as 111. Any other type sends nothing. Only the page
     * is sent; the receiver acts on its whole canvas.
     */
    public void sendDoodleTool(int type) {
        if (view == null || playLivePresenter.liveRoomPresenter.getTrtc() == null) return;
        int page = view.getCurrentPage();
        Map<String, Object> cmdParams = new HashMap<>();
        cmdParams.put("canvasIndex", page);
        // 2 撤销，4 重置
        switch (type) {
            case 2:
                String undoJson = JsonUtils.toJson(cmdParams);
                AppLog.debug("OpernEngine CustomCmdMsg", "sendDoodleTool_UNDO=" + undoJson);
                playLivePresenter.liveRoomPresenter.getTrtc().sendCustomCmdMsg(110, undoJson.getBytes(), true, true);
                break;
            case 4:
                String resetJson = JsonUtils.toJson(cmdParams);
                AppLog.debug("OpernEngine CustomCmdMsg", "sendDoodleTool_CLEAR=" + resetJson);
                playLivePresenter.liveRoomPresenter.getTrtc().sendCustomCmdMsg(111, resetJson.getBytes(), true, true);
                break;
        }

    }


    /**
     * A no-op listener, passed to each view that newDoodleView creates.
     */
    public DoodleListener touchListener = new DoodleListener() {
        @Override
        public void onEvent(DoodleEvent event) {
        }
    };

    /**
     * The subclass keeps option 3 shown only while there are steps to redo, checking after each
     * undo and added step, and hides it after a clear.
     */
    public final DoodleView newDoodleView() {

        return new DoodleView(view.getHostActivity(), true, touchListener) {

            @Override
            public boolean undo() {
                // With no view attached, undo still runs; only the option update is skipped.
                if(view == null) return super.undo();
                boolean undo = super.undo();
                if (getRedoItemCount() > 0) {
                    view.setOptionHidden(3, false);
                } else {
                    view.setOptionHidden(3, true);
                }
                return undo;
            }

            @Override
            public void addItem(DoodleStep step) {
                super.addItem(step);
                if(view == null) return;
                if (getRedoItemCount() > 0) {
                    view.setOptionHidden(3, false);
                } else {
                    view.setOptionHidden(3, true);
                }
            }

            @Override
            public void clear() {
                super.clear();
                if(view == null) return;
                view.setOptionHidden(3, true);
            }

            @Override
            public void setEditMode(boolean editMode) {
                // Setting the mode it already has returns early, so super.setEditMode runs only on
                // a real change.
                if (editMode == isEditMode()) {
                    return;
                }
                super.setEditMode(editMode);
            }


        };
    }
}
