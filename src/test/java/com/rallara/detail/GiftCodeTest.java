package com.rallara.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.library.ui.widget.PullToRefreshListView;
import com.rallara.detail.gift.QianghaoDetailActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.box.BoxListActivityWithTitle;
import com.rallara.start.Start;
import com.rallara.util.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A gift's detail, as a gift's row opens it: grabbing one of its codes. */
@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest {
    private QianghaoDetailActivity gift;

    @Before
    public void setUp() {
        Start.host();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the gift and taps its grab button; the message of the dialog that answers. */
    private String grab(String qid) throws Exception {
        gift = Robolectric.buildActivity(QianghaoDetailActivity.class,
                IntentUtil.getQHDetaiIntent(RuntimeEnvironment.getApplication(), qid, "5011")).setup().get();
        assertTrue(Start.runUntil(() -> "猛击抢号".equals(text(gift, R.id.game_action_qianghao_grab_btn)), 20000));
        gift.findViewById(R.id.text_lay).performClick();
        assertTrue(Start.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.game_alert_builer_message) != null, 20000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.game_alert_builer_message)).getText().toString();
    }

    @Test
    public void aGrabbedCodeLandsInTheCodeBox() throws Exception {
        assertEquals("抢号成功", grab("q2002"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Start.texts(done.getWindow().getDecorView()).contains("温馨提示"));
        done.findViewById(R.id.game_alert_builder_okbut).performClick();

        Intent box = Start.nextStarted(gift);
        assertEquals(BoxListActivityWithTitle.class.getName(), box.getComponent().getClassName());
        BoxListActivityWithTitle codes = Robolectric.buildActivity(BoxListActivityWithTitle.class, box).setup().get();
        ListView list = ((PullToRefreshListView) codes.findViewById(R.id.qhq_simple_list)).getRefreshableView();
        assertTrue(Start.runUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 20000));
        assertEquals("消消乐园体力礼包", text(codes, R.id.game_box_game_name));
        assertEquals("XX-0001", text(codes, R.id.game_box_num_text));
    }

    @Test
    public void aGiftWithNoCodesLeftSaysSo() throws Exception {
        assertEquals("号码已抢完", grab("q2003"));
        assertNull(Start.nextStarted(gift));
    }
}
