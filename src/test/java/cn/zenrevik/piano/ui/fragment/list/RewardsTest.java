/*
 * Tests the screens behind the home header's report, medal and gold entries. Each test seeds one
 * student and its practices through Server and then opens MainActivity. Expected gold, medal
 * names, award names and costs are read back from the server with callAs, so the tests follow
 * whatever the server computes instead of fixed numbers. Screens are read from the top fragment's
 * view, while the award and address dialogs are found among the activity's fragments by type.
 */
package cn.zenrevik.piano.ui.fragment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.Server.row;
import static testing.Server.tap;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.dialog.AddressDialog;
import cn.zenrevik.piano.ui.dialog.AwardDetailDialog;
import cn.zenrevik.piano.ui.fragment.home.HomeRootFragment;
import cn.zenrevik.piano.ui.fragment.list.gold.AwardFragment;
import cn.zenrevik.piano.ui.fragment.list.gold.AwardRecordFragment;
import testing.Server;

/** A student's practice report, medal wall, gold shop, exchanges and their records. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    private MainActivity main;
    /**
     * The session from the latest home call, used for every server read in the test.
     */
    private JsonObject me;

    @Before
    public void fresh() {
        Server.freshApp();
    }

    /**
     * Scores go to consecutive piece ids from 101 with 300 each, so home(m, 100, 60) records piece
     * 101 at 100 and 102 at 60. With no scores, no practice is recorded.
     */
    private void home(String mobile, int... scores) {
        Server.account(mobile, "123456", true);
        me = Server.session(mobile, "123456", true);
        int music = 101;
        for (int score : scores) {
            Server.callAs(me, "play/addPractice", "{\"musicId\":" + music++ + ",\"score\":" + score + ",\"duration\":300}");
        }
        main = Server.openMain(mobile, true);
    }


    /**
     * The root view of the top fragment, which is where the report, wall, shop and records are
     * searched.
     */
    private View screen() {
        return ((Fragment) SupportHelper.getTopFragment(main.getSupportFragmentManager())).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * True when any view under root has text containing the string, case ignored.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Returns the first attached fragment of the type, or null. Null is how the last test shows
     * the detail dialog has closed.
     */
    private Fragment dialog(Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void practiceReportShowsTodaysPiecesAndTheMasteredCount() {
        // Two practices give the "2首歌" count. The mastered text only has to contain 1.
        home("13300000001", 100, 60);
        tap(main.findViewById(R.id.todayReportView));
        View report = screen();
        assertEquals("今日练习", text(report, R.id.txt_day_label));
        assertEquals("2首歌", text(report, R.id.txt_music_count));
        assertTrue(shows(report, "小星星"));
        assertTrue(shows(report, "欢乐颂"));
        assertTrue(text(report, R.id.tv_mastered).contains("1"));
    }

    @Test
    public void medalWallShowsTheMedalsEarned() {
        home("13300000011", 100);
        tap(main.findViewById(R.id.medalLayout));
        // The first owned medal from the server must be named somewhere on the wall.
        JsonObject medal = Server.callAs(me, "medal/getOwnerMedal", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(shows(screen(), medal.get("medalName").getAsString()));
    }

    @Test
    public void exchangeWithEnoughGoldNeedsAnAddressAndIsRecorded() {
        // Three full-score practices earn gold. The first award must then be affordable, which is
        // checked as a precondition before the flow continues.
        home("13300000021", 100, 100, 100);
        int gold = Server.callAs(me, "student/getBasicUserInfo", "{}").getAsJsonObject("data").get("gold").getAsInt();
        tap(main.findViewById(R.id.goldLayout));
        assertTrue(text(screen(), R.id.value).equals("x " + gold));
        JsonObject award = Server.callAs(me, "change/getChangeAward", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(award.get("needGold").getAsInt() <= gold);
        tap(row(screen(), award.get("awardName").getAsString()));
        View detail = dialog(AwardDetailDialog.class).getView();
        assertEquals(main.getString(R.string.award_exchange), text(detail, R.id.award_exchange));
        tap(detail.findViewById(R.id.award_exchange));
        // Without a saved address, exchanging stops at a toast.
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());

        // the address form: each field checked in turn, then saved on the server
        tap(detail.findViewById(R.id.award_address));
        View form = dialog(AddressDialog.class).getView();
        // Columns are detail, mobile, receiver and the expected toast. Each row leaves exactly one
        // field wrong, so each toast names that field.
        String[][] cases = {{"", "13300000021", "小明", "请填写收货地址"}, {"北京市", "", "小明", "请填写收货人手机号"},
                {"北京市", "12345", "小明", "请填写符合规范的中国大陆手机号码。"}, {"北京市", "13300000021", "", "请填写收货人"}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.address_detail)).setText(c[0]);
            ((EditText) form.findViewById(R.id.address_mobile)).setText(c[1]);
            ((EditText) form.findViewById(R.id.address_user)).setText(c[2]);
            tap(form.findViewById(R.id.address_submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.address_user)).setText("小明");
        tap(form.findViewById(R.id.address_submit));
        Server.await(() -> "北京市".equals(text(detail, R.id.award_address)));
        assertEquals("北京市", Server.callAs(me, "change/getChangeAddress", "{}").getAsJsonObject("data").get("address").getAsString());

        tap(detail.findViewById(R.id.award_exchange));
        Server.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The exchange costs exactly needGold: with gold g and a cost c, the balance becomes g −
        // c.
        assertEquals(gold - award.get("needGold").getAsInt(),
                Server.callAs(me, "student/getBasicUserInfo", "{}").getAsJsonObject("data").get("gold").getAsInt());

        // the records, from the shop's title
        ((androidx.fragment.app.DialogFragment) dialog(AwardDetailDialog.class)).dismiss();
        Server.settle();
        tap(screen().findViewById(R.id.desc_text));
        assertTrue(SupportHelper.getTopFragment(main.getSupportFragmentManager()) instanceof AwardRecordFragment);
        assertTrue(shows(screen(), award.get("awardName").getAsString()));
    }

    @Test
    public void withoutEnoughGoldTheExchangeLeadsHomeAndTheRulesShow() {
        // No practices, so this student's gold is expected to fall short of the first award.
        home("13300000031");
        tap(main.findViewById(R.id.goldLayout));
        JsonObject award = Server.callAs(me, "change/getChangeAward", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        // The parent of the gold value opens the rules dialog. It is dismissed before the award
        // row is tapped.
        tap((View) screen().findViewById(R.id.value).getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(screen(), award.get("awardName").getAsString()));
        View detail = dialog(AwardDetailDialog.class).getView();
        assertEquals(main.getString(R.string.award_gold_not_enough), text(detail, R.id.award_exchange));
        // With too little gold, the button closes the dialog and returns to home instead of
        // exchanging, and no record is created.
        tap(detail.findViewById(R.id.award_exchange));
        assertNull(dialog(AwardDetailDialog.class));
        assertTrue(SupportHelper.getTopFragment(main.getSupportFragmentManager()) instanceof HomeRootFragment);
        assertFalse(Server.callAs(me, "change/getRecord", "{}").getAsJsonArray("data").size() > 0);
    }
}
