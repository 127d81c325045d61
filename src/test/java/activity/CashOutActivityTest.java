/*
 * Drives the store's cash-out form under Robolectric against the ApiServer test server. Each test
 * opens the form from the store screen, fills its fields, presses the exchange button and reads
 * the message dialog. It then checks the member's points and the request fields the server logged.
 * The member is signed in with 5,000,000 points before every test, and tests set member.points
 * directly to move the balance across the 3,050,000 points that the 30,000-won cash form needs.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ssg.bang.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;
import support.AppTestCase;

public class CashOutActivityTest extends AppTestCase {

    /**
     * Request paths whose server logs the tests read: the check made when a form opens, then the
     * cash and voucher exchange requests.
     */
    private static final String CHECK = "/store/store_cash_out_check/data";
    private static final String CASH = "/store/store_exchange_cash/data";
    private static final String GIFT = "/store/store_exchange_gift/data";

    private ApiServer.Member member;

    @Before
    public void memberWithPoints() {
        member = signIn("가게손님");
        // Enough for both forms, which need 3,050,000 and 4,050,000 points, so only tests that
        // lower it see a refusal.
        member.points = 5000000;
    }

    /** The cash form for 30,000 won or the voucher form for 40,000 won, opened from the store's pages. */
    private static CashOutActivity openForm(boolean voucher) {
        // Counts the check requests before opening, so the wait below needs a new one rather than
        // one left by an earlier form in the same test.
        int checks = server.log(CHECK).size();
        StoreActivity store = StoreActivityTest.openStore().get();
        if (voucher) {
            store.findViewById(R.id.relay_culture).performClick();
            ((Spinner) store.findViewById(R.id.gift)).setSelection(2);
            // Runs the spinner's pending selection callback on the main looper before the store
            // starts the form.
            shadowOf(getMainLooper()).idle();
        } else {
            store.findViewById(R.id.relay_cash_0).performClick();
        }
        // The form is built from the intent the store actually started, so it gets the same extras
        // the store would pass.
        CashOutActivity form = Robolectric.buildActivity(CashOutActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // Returns only after this form's check has reached the server and the latest dialog has
        // stopped showing.
        waitFor("the cash-out check", () -> server.log(CHECK).size() > checks && !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    private static String submit(CashOutActivity form, String name, String number, int bank) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.account_number)).setText(number);
        ((Spinner) form.findViewById(R.id.spinner_bank)).setSelection(bank);
        form.findViewById(R.id.relay_cash_out).performClick();
        // Waiting for a tvGuide view skips dialogs that show no message text.
        waitFor("a message", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvGuide) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvGuide)).getText().toString();
    }

    /** Fields of the first request on the path, as the server read them. */
    private static List<String> sent(String path, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            // Always reads request 0, so a test that sends several requests on one path sees only
            // the first.
            values.add(server.log(path).get(0).get(key));
        }
        return values;
    }

    @Test
    public void refusedCheckClosesTheForm() {
        // One point short of the 3,050,000 the cash form needs, so the check made on opening logs
        // result "1" and the form finishes before any input.
        member.points = 3049999;

        CashOutActivity form = openForm(false);
        waitFor("the form to close", form::isFinishing);
        assertEquals("1", server.log(CHECK).get(0).get("result"));
    }

    @Test
    public void cashDepositSpendsThePointsAndTheMainScreenShowsTheBalance() {
        CashOutActivity form = openForm(false);
        assertEquals("보유 포인트 : 5,000,000", ((TextView) form.findViewById(R.id.mypoint)).getText().toString());
        assertEquals("필요한 포인트 : 3,050,000", ((TextView) form.findViewById(R.id.need_point)).getText().toString());

        // 5,000,000 − 3,050,000 leaves 1,950,000, and bank index 1 is sent as the bank name
        // "KB국민은행".
        assertEquals("3050000포인트 교환 신청이 완료되었습니다.", submit(form, "홍 길동", "1234567890", 1));
        assertEquals(1950000, member.points);
        assertEquals(List.of("홍 길동", "KB국민은행", "1234567890"), sent(CASH, "b_owner", "b_name", "b_account"));
        // The dialog's first button closes the form once the exchange has gone through.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(form.isFinishing());

        // A fresh main screen loads the balance asynchronously and shows it with a decimal part,
        // as "1,950,000.0".
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();
        TextView total = (TextView) main.findViewById(R.id.total_point);
        waitFor("the new balance", () -> total.getText().toString().equals("1,950,000.0"));
    }

    @Test
    public void voucherSpendsTheNeededPointsForNameAndPhone() {
        CashOutActivity form = openForm(true);
        assertEquals("40,000원권", ((TextView) form.findViewById(R.id.amount)).getText().toString());

        // 5,000,000 − 4,050,000 leaves 950,000, and the voucher form sends its name and phone
        // fields with pid "400".
        assertEquals("4050000포인트 교환 신청이 완료되었습니다.", submit(form, "홍길동", "01012345678", 0));
        assertEquals(950000, member.points);
        assertEquals(List.of("400", "홍길동", "01012345678"), sent(GIFT, "pid", "name", "phone"));
    }

    @Test
    public void eachFormChecksItsFieldsInOrder() {
        CashOutActivity cash = openForm(false);
        // Each submit corrects one more field, so each message names the next field checked: name,
        // then account number, then bank, where index 0 is refused.
        assertEquals("예금주를 올바르게 입력해주세요.", submit(cash, "", "", 0));
        assertEquals("계좌번호를 올바르게 입력해주세요.", submit(cash, "홍길동", "123-456", 0));
        assertEquals("은행명을 올바르게 입력해주세요.", submit(cash, "홍길동", "123456", 0));

        CashOutActivity voucher = openForm(true);
        assertEquals("이름을 올바르게 입력해주세요.", submit(voucher, "", "01012345678", 0));
        assertEquals("전화번호를 올바르게 입력해주세요.", submit(voucher, "홍길동", "010-1234", 0));
        // A failed check sends no exchange request from either form.
        assertTrue(server.log(CASH).isEmpty());
        assertTrue(server.log(GIFT).isEmpty());
    }

    @Test
    public void exchangePastTheBalanceIsRefused() {
        CashOutActivity form = openForm(false);

        // The balance is lowered after the opening check has passed, so only the submit step can
        // refuse it, and the points stay unchanged and the form stays open.
        member.points = 3049999;
        assertEquals("보유 포인트가 부족합니다.", submit(form, "홍길동", "1234567890", 2));
        assertEquals(3049999, member.points);
        assertFalse(form.isFinishing());
    }
}
