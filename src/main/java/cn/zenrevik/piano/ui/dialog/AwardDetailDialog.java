/*
 * Shows one award from the AwardEntity passed in the arguments and lets the user exchange gold for
 * it. The delivery address line is filled from UserControl's stored address. Tapping that line
 * opens AddressDialog, whose callback rewrites it. The action button depends on the user's gold.
 * With too little gold it becomes a shortcut that closes the dialog and opens the root fragment.
 * With enough gold it posts the award id together with the stored address id.
 */
package cn.zenrevik.piano.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.api.ResultCallback;
import app.common.lib.listener.ClickListener;
import app.core.FragmentRouter;
import app.core.UserControl;
import app.module.ui.image.ImageLoader;
import app.image2.ToastUtils;

import cn.zenrevik.applibrary.bean.AddressEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.AwardEntity;

import java.util.HashMap;
import java.util.Map;

public class AwardDetailDialog extends BaseCommonDialog {

    public TextView addressText;

    /**
     * The entity travels as a Parcelable in the arguments under the key award_enity.
     * createContentView reads it back with the same spelling.
     */
    public static void showAwardDetail(FragmentManager manager, AwardEntity entity) {
        AwardDetailDialog dialog = new AwardDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("award_enity", entity);
        dialog.setArguments(bundle);
        dialog.show(manager, "AwardDetailDialog");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Returning null makes BaseCommonDialog skip adding content, leaving only the frame.
        if (bundle == null) {
            return null;
        }
        AwardEntity entity = bundle.getParcelable("award_enity");
        View view = inflater.inflate(R.layout.layout_dialog_award_detail, null);
        // With no entity, the bare layout is shown and no listeners are wired, so the exchange
        // button does nothing.
        if (entity == null) {
            return view;
        }
        // The award_gold line below concatenates needGold with an empty string to turn the number
        // into text. Passing the int alone would pick the setText overload that expects a string
        // resource id.
        ImageLoader.loadImage((ImageView) findView(view, R.id.award_image), entity.img);
        ((TextView) findView(view, R.id.award_name)).setText(entity.awardName);
        ((TextView) findView(view, R.id.award_gold)).setText(entity.needGold + "");
        addressText = (TextView) findView(view, R.id.award_address);
        // Load errors leave the address line as the layout defines it.
        UserControl.getInstance().loadAddress(new ResultCallback<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity result) {
                addressText.setText(result.address);
            }

            @Override
            public void onError(String message) {

            }
        });
        addressText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // A null result from AddressDialog is ignored, so the current text stays.
                AddressDialog.show(getFragmentManager(), result -> {
                    if (result == null) {
                        return;
                    }
                    addressText.setText(result.address);
                });
            }
        });
        TextView conversionButton = (TextView) findView(view, R.id.award_exchange);
        // Gold is read once, when the view is built. With 80 gold and a needGold of 100, the
        // button shows the not-enough text and leads to the root fragment. With 100 or more, it
        // offers the exchange.
        if (UserControl.getGold() < entity.needGold) {
            conversionButton.setText(R.string.award_gold_not_enough);
            conversionButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    dismiss();
                    FragmentRouter.openRootFragment();
                }
            });
        } else {
            conversionButton.setText(R.string.award_exchange);
            // Copied into a local so the click listener captures only the id.
            int awardId = entity.id;
            conversionButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The exchange needs a stored address because its id is sent as addressId.
                    // UserControl.address is read at click time, not when the view was built.
                    if (UserControl.address == null) {
                        ToastUtils.showCharSequence("请填写地址");
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("awardId", awardId);
                    params.put("addressId", UserControl.address.id);
                    NetworkClient.postJsonWithCallback("http://piano.example/api/piano/change/doChange", params, new NetworkClient.SimpleRequestCallback() {
                        @Override
                        public void onSuccess(String response) throws Exception {
                            // The dialog stays open after either outcome; only a toast reports the
                            // result.
                            ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                            if (status.success) {
                                ToastUtils.showCharSequence("兑换成功");
                            } else {
                                ToastUtils.showCharSequence("服务器错误");
                            }
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtils.showCharSequence("网络错误");
                        }
                    });
                }
            });
        }
        return view;
    }


}
