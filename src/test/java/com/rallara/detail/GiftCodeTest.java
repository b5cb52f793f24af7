package com.rallara.detail;

import static com.rallara.detail.Screens.rows;
import static com.rallara.detail.Screens.start;
import static com.rallara.detail.Screens.started;
import static com.rallara.detail.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.library.ui.widget.PullToRefreshListView;
import com.rallara.detail.gift.QianghaoDetailActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.box.BoxListActivityWithTitle;
import com.rallara.util.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A gift's detail, as a gift's row opens it: grabbing one of its codes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class GiftCodeTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the gift and taps the grab button; the dialog that answers. */
    private static Dialog grab(String qid) throws Exception {
        final QianghaoDetailActivity gift = start(QianghaoDetailActivity.class,
                IntentUtil.getQHDetaiIntent(RuntimeEnvironment.getApplication(), qid, "5011"));
        waitFor(() -> "猛击抢号".equals(text(gift, R.id.game_action_qianghao_grab_btn)));
        gift.findViewById(R.id.text_lay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.game_alert_builer_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.game_alert_builer_message)).getText().toString();
    }

    @Test
    public void aGrabbedCodeLandsInTheCodeBox() throws Exception {
        Dialog done = grab("q2002");
        assertEquals("抢号成功", message(done));
        done.findViewById(R.id.game_alert_builder_okbut).performClick();

        Intent box = started();
        assertEquals(BoxListActivityWithTitle.class.getName(), box.getComponent().getClassName());
        final BoxListActivityWithTitle codes = start(BoxListActivityWithTitle.class, box);
        final ListView list = ((PullToRefreshListView) codes.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        waitFor(() -> rows(list) > 0);
        assertEquals("消消乐园体力礼包", text(codes, R.id.game_box_game_name));
        assertEquals("XX-0001", text(codes, R.id.game_box_num_text));
    }

    @Test
    public void aGiftWithNoCodesLeftSaysSo() throws Exception {
        Dialog failed = grab("q2003");
        assertEquals("号码已抢完", message(failed));
        assertNull(started());
    }
}
