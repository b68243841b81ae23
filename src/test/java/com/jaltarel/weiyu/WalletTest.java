/*
 * Walks the wallet screens against the test server. The tests cover balance and income,
 * withdrawing everything to a chosen account, the paged balance history with a commission record,
 * adding Alipay, WeChat and bank accounts, and the checks a withdrawal must pass. The demo
 * technician starts with a balance of 250.00 and one Alipay account. Screens are opened from home
 * or directly, and results are read back from the lists, the server and toasts.
 */
package com.jaltarel.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.jaltarel.weiyu.bean.WithdrawAccountBean;
import com.jaltarel.weiyu.ui.activity.AddAccountActivity;
import com.jaltarel.weiyu.ui.activity.HomeActivity;
import com.jaltarel.weiyu.ui.activity.MyAccountActivity;
import com.jaltarel.weiyu.ui.activity.PurseDetailActivity;
import com.jaltarel.weiyu.ui.activity.PurseOrderDetailActivity;
import com.jaltarel.weiyu.ui.activity.WithdrawAccountActivity;
import com.jaltarel.weiyu.ui.activity.WithdrawCashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestBase {

    @Test
    public void withdrawAllToChosenAccount() {
        MyAccountActivity account = myAccount();
        // The API reply is the reference for the week and month income shown on screen.
        var held = api().getMyAccountInfo(auth()).blockingFirst().getData();
        waitFor(() -> text(account, R.id.tv_balance).equals("250.00"));
        assertEquals(held.getWeekIncome(), text(account, R.id.tv_week_in));
        assertEquals(held.getMonthIncome(), text(account, R.id.tv_month_in));

        click(account, R.id.btn_withdraw);
        WithdrawCashActivity cash = next(account, WithdrawCashActivity.class);
        waitFor(() -> text(cash, R.id.tv_balance).equals("250.00") && !text(cash, R.id.tv_DelayTime).isEmpty());
        assertEquals("订单结算周期为T+7（订单完成后7天到账）。", text(cash, R.id.tv_DelayTime));
        click(cash, R.id.rl_account);
        WithdrawAccountActivity select = next(cash, WithdrawAccountActivity.class);
        // The selection list shows the single account, and tapping it returns the account to the
        // withdrawal form, masked.
        waitFor(() -> list(select).getChildCount() == 1);
        row(list(select), 0).performClick();
        assertEquals("支付宝", text(cash, R.id.tv_bank_name));
        assertEquals("zha****xample.com", text(cash, R.id.tv_bank_number));

        // The all button fills the amount field with the whole balance.
        click(cash, R.id.tv_all_withdraw);
        assertEquals("250.00", text(cash, R.id.et_cash_number));
        click(cash, R.id.btn_sumbit);
        // Submitting opens a password keypad dialog, and 123456 is the demo pay password.
        press(dialog().getWindow(), "123456");
        waitFor(cash::isFinishing);
        assertEquals("提现申请已提交", toast());
        // The account screen refreshes to a zero balance after the withdrawal.
        waitFor(() -> text(account, R.id.tv_balance).equals("0.00"));

        // The chosen account is remembered on the next withdrawal form.
        assertEquals("支付宝", text(start(WithdrawCashActivity.class), R.id.tv_bank_name));
        click(account, R.id.rl_balance_detail);
        PurseDetailActivity detail = next(account, PurseDetailActivity.class);
        waitFor(() -> list(detail).getChildCount() > 1);
        // The newest record is the pending withdrawal, and its time line is removed before
        // comparing.
        assertEquals("提现\n-250.00\n审核中\n支付宝(zha****xample.com)\n", texts(row(list(detail), 0)).replaceAll("提现时间：.*\n", ""));
    }

    @Test
    public void walletDetailPagesAndOpensARecord() {
        loginDemo();
        // Ten withdrawals of 1 fill the first page, pushing the older records, the commission
        // among them, to the second page.
        for (int i = 0; i < 10; i++) {
            assertEquals(0, api().withdraw(auth(), form("Amount", "1", "WithdrawType", "1", "Password", "123456")).blockingFirst().getCode());
        }
        MyAccountActivity account = start(MyAccountActivity.class);
        click(account, R.id.rl_balance_detail);
        PurseDetailActivity detail = next(account, PurseDetailActivity.class);
        RecyclerView list = list(detail);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pull(detail, -300);
        // The second page adds four records for 14 in all, and row 12 is the commission.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        View commission = row(list, 12);
        assertTrue(texts(commission), texts(commission).startsWith("佣金收入\n+150.00\n已到账\n杨光\n安装地址：柳州市鱼峰区箭盘路8号\n订单时间："));
        pull(detail, -300);
        waitFor(() -> "没有更多了".equals(toast()));

        commission.findViewById(R.id.rl_root).performClick();
        PurseOrderDetailActivity record = next(detail, PurseOrderDetailActivity.class);
        // The record opens on order number 0992 with the commission's amount and customer.
        waitFor(() -> text(record, R.id.tv_order_number).equals("0992"));
        assertEquals("+150.00", text(record, R.id.tv_cash_number));
        assertEquals("杨光", text(record, R.id.tv_customerName));
        assertTrue(text(record, R.id.tv_accounting_time).endsWith(" 09:00"));

        // Refreshing resets the list to its first page of ten.
        pull(detail, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void withdrawalAccountsListAndAdd() {
        MyAccountActivity account = myAccount();
        click(account, R.id.tv_right);
        WithdrawAccountActivity accounts = next(account, WithdrawAccountActivity.class);
        waitFor(() -> list(accounts).getChildCount() == 1);
        assertEquals("支付宝\nzha****xample.com\n", texts(row(list(accounts), 0)));

        click(accounts, R.id.tv_right);
        // The dialog picks the account kind, and the form arrives with the holder's name filled
        // in.
        press(dialog().getWindow(), "支付宝");
        AddAccountActivity alipay = next(accounts, AddAccountActivity.class);
        assertEquals("张师傅", text(alipay, R.id.tv_name));
        click(alipay, R.id.tv_right);
        assertEquals("支付宝账号不能为空", toast());
        type(alipay, R.id.et_account, "13812345678");
        click(alipay, R.id.tv_right);
        waitFor(alipay::isFinishing);
        // A phone number used as the account is masked to 138****5678.
        waitFor(() -> texts(list(accounts)).equals("支付宝\n138****5678\n"));

        // The list below shows accountType 0 added as WeChat and 2 as a bank card.
        AddAccountActivity weChat = addForm(0);
        type(weChat, R.id.et_account, "wx_zhang01");
        click(weChat, R.id.tv_right);
        waitFor(weChat::isFinishing);

        AddAccountActivity bank = addForm(2);
        assertEquals("张师傅", text(bank, R.id.tv_cardholder));
        click(bank, R.id.ll_select_bank);
        View cmb = find(dialog().getWindow().getDecorView(), "招商银行");
        ((ListView) cmb.getParent()).performItemClick(cmb, 4, 4);
        press(dialog().getWindow(), "确定");
        assertEquals("招商银行", text(bank, R.id.tv_bank_name));
        type(bank, R.id.et_card_number, "6225880112345678");
        click(bank, R.id.tv_right);
        waitFor(bank::isFinishing);
        // Bank cards are listed by bank name and the last four card digits.
        waitFor(() -> texts(list(accounts)).equals("支付宝\n138****5678\n微信\nwx_****g01\n招商银行\n尾号5678储蓄卡\n"));
    }

    @Test
    public void withdrawRefusesMissingAccountBadAmountWrongPasswordAndOverdraft() {
        loginDemo();
        WithdrawCashActivity cash = start(WithdrawCashActivity.class);
        waitFor(() -> text(cash, R.id.tv_balance).equals("250.00"));
        type(cash, R.id.et_cash_number, "10");
        click(cash, R.id.btn_sumbit);
        assertEquals("请选择提现账户", toast());

        // Posting a WithdrawAccountBean on EventBus sets the form's account without opening the
        // picker.
        EventBus.getDefault().post(new WithdrawAccountBean("张师傅", "zhang@example.com", "支付宝"));
        // Each pair holds an amount and its expected toast: empty, a leading zero, a missing
        // integer part, more than 250.00, and a valid 10 with a wrong password.
        String[][] refused = {{"", "请输入提现金额"}, {"05", "请输入正确的提现金额"}, {".5", "请输入正确的提现金额"},
                {"300", "可提现金额不足"}, {"10", "支付密码错误"}};
        for (String[] amount : refused) {
            ShadowToast.reset();
            type(cash, R.id.et_cash_number, amount[0]);
            click(cash, R.id.btn_sumbit);
            // Without a toast, the amount passed the local checks and the keypad is open, so 300
            // is refused only after the correct password while 10 gets the wrong 123459.
            if (toast() == null) {
                press(dialog().getWindow(), amount[0].equals("10") ? "123459" : "123456");
                waitFor(() -> toast() != null);
            }
            assertEquals(amount[1], toast());
        }
        assertFalse(cash.isFinishing());
        // Nothing was withdrawn, so the server's amount is still 250.00.
        assertEquals("250.00", server.canMentionAmount(DEMO_PHONE));
    }

    // ---- helpers ----

    private MyAccountActivity myAccount() {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rl_my_account);
        return next(home, MyAccountActivity.class);
    }

    private static AddAccountActivity addForm(int accountType) {
        return start(AddAccountActivity.class, new Intent(context(), AddAccountActivity.class).putExtra("accountType", accountType));
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }
}
