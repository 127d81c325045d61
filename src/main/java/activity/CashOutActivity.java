/*
 * Lets the user request a payout of a fixed amount, either as a bank deposit (type 0) or as a gift
 * certificate sent to a phone number (type 1). Both the amount and the type come from the
 * launching intent. onCreate fills the labels, help texts and bank spinner according to type.
 * Every onResume runs a server check for the amount and closes the screen if the server reports
 * failure. The submit button validates the form for the current type, then posts either a cash
 * exchange or a gift exchange request, and a successful reply shows the server's message in a
 * dialog whose dismissal closes the screen.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.CashOutCheckResponse;
import api.model.StoreCashExchangeResponse;
import api.model.StoreGiftExchangeResponse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.Logger;
import global.UserSession;

import java.util.ArrayList;

import widget.MessageDialog;

public class CashOutActivity extends BaseActivity {

    RelativeLayout sideLayout;
    RelativeLayout cashOutLayout;
    RelativeLayout cancelLayout;

    TextView titleText;
    TextView cashOutTypeText;
    TextView typeText;
    TextView amountText;
    TextView needPointText;
    TextView myPointText;
    EditText accountNumberEdit;
    EditText nameEdit;
    Spinner bankSpinner;

    TextView helpText0;
    TextView helpText1;
    TextView helpText2;
    TextView helpText3;
    TextView helpText4;

    /**
     * Bank names copied from the bank string array. BankAdapter reads this list directly, so it
     * has to be filled before the adapter is attached to the spinner.
     */
    private ArrayList<String> bankNames;

    /**
     * Payout amount exactly as passed in the out_cash extra. It is sent to the server as-is and
     * also selects the gift product id and the needed-point text.
     */
    String cashAmount;
    int type = 0;   //  현금입금 : 0  문화상품권 : 1

    /**
     * Sends the session identity plus the amount to the cash-out check endpoint. A reply whose
     * isSuccess is false finishes the activity, while a transport failure only hides the progress
     * indicator and logs the message.
     */
    private void requestCashOutInfo() {

        String token = UserSession.getInstance().getToken();
        RequestBuilder builder = new RequestBuilder();
        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("token", token);
        builder.put("uid", UserSession.getInstance().getUid());
        builder.put("cash", cashAmount);

        RequestParams params = builder.build(token);
        // The token goes into the builder's entries and is also put directly on the built params.
        params.put("token", token);
        ApiClient.getInstance().requestStoreCashOutCheck(new ResponseCallback<CashOutCheckResponse>() {
            @Override
            public void onStart() {

                CashOutActivity.this.showProgress();
            }

            @Override
            public void onSuccess(String code, Object response) {
                CashOutActivity.this.hideProgress();

                CashOutCheckResponse result = (CashOutCheckResponse) response;
                if (result.isSuccess()) {
                    if (result.decodeResult(token)) {
                    }
                } else {
                    CashOutActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                CashOutActivity.this.hideProgress();
                Logger.logWarning(message);
            }
        }, params);
    }

    /**
     * Validates the form and sends one exchange request per call, and each failed check shows an
     * alert and returns before any network call. For type 0 the owner must be non-blank, the
     * account must be digits only, and a bank other than the first spinner entry must be chosen.
     * For type 1 the name must be non-blank and the phone number digits only.
     */
    protected void submit() {

        String bankOwner = nameEdit.getText().toString();
        // In deposit mode the bank name is the spinner's selected item, which is a String because
        // BankAdapter.getItem returns entries of bankNames. In gift mode the session nickname
        // fills it.
        String bankName = type == 0 ? (String) bankSpinner.getSelectedItem() : UserSession.getInstance().getNickname();
        String bankAccount = accountNumberEdit.getText().toString();
        String amount = cashAmount;

        if (type == 0) {
            if (AppUtils.isBlank(bankOwner)) {
                alert("예금주를 올바르게 입력해주세요.");
                return;
            }
            if (!AppUtils.isDigitsOnly(bankAccount)) {
                alert("계좌번호를 올바르게 입력해주세요.");
                return;
            }
            // Position 0 is refused even when its text is non-blank, so the first entry of the
            // bank array can never be submitted.
            if (AppUtils.isBlank(bankName) || bankSpinner.getSelectedItemPosition() == 0) {
                alert("은행명을 올바르게 입력해주세요.");
                return;
            }
        } else {
            if (AppUtils.isBlank(bankOwner)) {
                alert("이름을 올바르게 입력해주세요.");
                return;
            }
            if (!AppUtils.isDigitsOnly(bankAccount)) {
                alert("전화번호를 올바르게 입력해주세요.");
                return;
            }
        }

        String token = UserSession.getInstance().getToken();
        RequestBuilder builder = new RequestBuilder();
        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("token", token);
        builder.put("uid", UserSession.getInstance().getUid());
        // pid starts as 100, and the deposit branch sends it unchanged.
        builder.put("pid", "100");

        if (type == 0) {
            // Owner and bank names are URL-encoded before they go into the request, while the
            // account number and amount are passed as typed.
            builder.put("b_owner", AppUtils.urlEncode(bankOwner));
            builder.put("b_name", AppUtils.urlEncode(bankName));
            builder.put("b_account", bankAccount);
            builder.put("r_cash", amount);

            RequestParams params = builder.build(token);
            params.put("token", token);
            ApiClient.getInstance().requestStoreExchangeCash(new ResponseCallback<StoreCashExchangeResponse>() {
                @Override
                public void onStart() {

                    CashOutActivity.this.showProgress();
                }

                @Override
                public void onSuccess(String code, Object response) {
                    CashOutActivity.this.hideProgress();

                    StoreCashExchangeResponse result = (StoreCashExchangeResponse) response;
                    if (result.isSuccess()) {
                        if (result.decodeResult(token)) {
                            // The dialog has an empty title and shows exchangeMessage from the
                            // decoded result. The screen closes only once the user dismisses it.
                            MessageDialog dialog = new MessageDialog(CashOutActivity.this, "", result.exchangeMessage);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    // 종료
                                    CashOutActivity.this.finish();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        // A rejected request keeps the screen open with the filled form and shows
                        // the server's message.
                        alert(result.getMessage());
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    CashOutActivity.this.hideProgress();
                    // A transport failure only hides the progress indicator and logs the message,
                    // leaving the user on the form without an alert.
                    Logger.logWarning(message);
                }
            }, params);
        } else {
            // Gift mode sends the name field as name and the account field as phone, and the bank
            // spinner plays no part.
            builder.put("name", AppUtils.urlEncode(bankOwner));
            builder.put("phone", bankAccount);

            // Maps the amount to a product id: for example "40000" gives "400". Any amount other
            // than the three cases keeps the default "300". A switch on a String throws
            // NullPointerException if amount is null.
            String productId = "300";
            switch (amount) {
                case "30000":
                    productId = "300";
                    break;
                case "40000":
                    productId = "400";
                    break;
                case "50000":
                    productId = "500";
                    break;
            }

            // pid is put a second time, now carrying the product id chosen above.
            builder.put("pid", productId);

            RequestParams params = builder.build(token);
            params.put("token", token);
            ApiClient.getInstance().requestStoreExchangeGift(new ResponseCallback<StoreGiftExchangeResponse>() {
                @Override
                public void onStart() {

                    CashOutActivity.this.showProgress();
                }

                @Override
                public void onSuccess(String code, Object response) {
                    CashOutActivity.this.hideProgress();

                    StoreGiftExchangeResponse result = (StoreGiftExchangeResponse) response;
                    if (result.isSuccess()) {
                        // Success is handled the same way as in the cash branch, with the message
                        // dialog closing the screen on dismiss.
                        if (result.decodeResult(token)) {
                            MessageDialog dialog = new MessageDialog(CashOutActivity.this, "", result.exchangeMessage);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    // 종료
                                    CashOutActivity.this.finish();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        alert(result.getMessage());
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    CashOutActivity.this.hideProgress();
                    Logger.logWarning(message);
                }
            }, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // cashAmount comes straight from out_cash. It is later used with equals and a String
        // switch, and both throw if the extra is absent.
        cashAmount = intent.getStringExtra("out_cash");
        // A missing type extra gives 1, so the screen falls back to gift mode.
        type = intent.getIntExtra("type", 1);

        setContentView(R.layout.activity_cash_out_new);

        titleText = (TextView) findViewById(R.id.title);

        sideLayout = (RelativeLayout) findViewById(R.id.relay_side);
        // Tapping the side area or the cancel layout both behave like the back button.
        sideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CashOutActivity.this.onBackPressed();
            }
        });
        cashOutLayout = (RelativeLayout) findViewById(R.id.relay_cash_out);
        cashOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });
        cancelLayout = (RelativeLayout) findViewById(R.id.relay_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        cashOutTypeText = (TextView) findViewById(R.id.cash_out_txt);
        typeText = (TextView) findViewById(R.id.type);
        amountText = (TextView) findViewById(R.id.amount);
        needPointText = (TextView) findViewById(R.id.need_point);
        myPointText = (TextView) findViewById(R.id.mypoint);
        String pushToken = UserSession.getInstance().getPushToken();
        double myCash = Double.parseDouble(pushToken == null ? "0" : pushToken);
        String myCashStr = AppUtils.formatAmount(myCash);
        myPointText.setText("보유 포인트 : " + myCashStr);
        accountNumberEdit = (EditText) findViewById(R.id.account_number);
        nameEdit = (EditText) findViewById(R.id.name);
        // The unit suffix after the formatted amount differs between cash and gift mode.
        amountText.setText(AppUtils.formatLongNumber(cashAmount) + (type == 0 ? "원" : "원권"));

        helpText0 = (TextView) findViewById(R.id.help0);
        helpText1 = (TextView) findViewById(R.id.help1);
        helpText2 = (TextView) findViewById(R.id.help2);
        helpText3 = (TextView) findViewById(R.id.help3);
        helpText4 = (TextView) findViewById(R.id.help4);

        // Type 0 picks the cash labels and help strings, and any other value picks the gift ones.
        // The title, hints and spinner visibility below follow the same test.
        if (type == 0) {
            cashOutTypeText.setText("입금신청");
            helpText0.setText(R.string.help_cash_0);
            helpText1.setText(R.string.help_cash_1);
            helpText2.setText(R.string.help_cash_2);
            helpText3.setText(R.string.help_cash_3);
            helpText4.setText(R.string.help_cash_4);
        } else {
            cashOutTypeText.setText("지급신청");
            helpText0.setText(R.string.help_gift_0);
            helpText1.setText(R.string.help_gift_1);
            helpText2.setText(R.string.help_gift_2);
            helpText3.setText(R.string.help_gift_3);
            helpText4.setText(R.string.help_gift_4);
        }
        titleText.setText(type == 0 ? "현금 입금" : "문화상품권");
        typeText.setText(type == 0 ? "현금 입금" : "문화상품권");
        nameEdit.setHint(type == 0 ? "예금주" : "닉네임");
        accountNumberEdit.setHint(type == 0 ? "계좌번호(- 제외)" : "상품권 받으실 전화번호(- 제외)");

        bankSpinner = (Spinner) findViewById(R.id.spinner_bank);
        // GONE rather than INVISIBLE takes the spinner out of the layout entirely in gift mode.
        bankSpinner.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        bankSpinner.setPrompt("은행");
        bankNames = new ArrayList<>();
        // Copies the bank array into bankNames in resource order, so spinner position n shows
        // array entry n.
        String[] arraysName = getResources().getStringArray(R.array.bank);
        int cursor = 0;
        for (String value : arraysName) {
            bankNames.add(value);
            ++cursor;
        }

        // The same adapter object serves as both the spinner's data source and its selection
        // listener.
        BankAdapter adapter = new BankAdapter(this);
        bankSpinner.setAdapter(adapter);
        bankSpinner.setOnItemSelectedListener(adapter);

        // Only 30000, 40000 and 50000 have a needed-point figure: for example 30000 shows 3050000
        // in formatLongNumber's format. Any other amount leaves the view's layout text in place.
        if (cashAmount.equals("30000")) {
            needPointText.setText("필요한 포인트 : " + AppUtils.formatLongNumber("3050000"));
        } else if (cashAmount.equals("40000")) {
            needPointText.setText("필요한 포인트 : " + AppUtils.formatLongNumber("4050000"));
        } else if (cashAmount.equals("50000")) {
            needPointText.setText("필요한 포인트 : " + AppUtils.formatLongNumber("5050000"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the server check each time the screen comes to the foreground, including right
        // after onCreate.
        requestCashOutInfo();
    }

    /**
     * Caches the row's TextView in the row's tag so that recycled rows skip findViewById.
     */
    static class BankViewHolder {
        TextView bankNameText;
    }

    /**
     * Adapter over the outer activity's bankNames. The count and items come from that list, and
     * each item's id equals its position.
     */
    class BankAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {

        private LayoutInflater inflater;

        public BankAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return CashOutActivity.this.bankNames.size();
        }

        @Override
        public Object getItem(int position) {
            return CashOutActivity.this.bankNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * BaseAdapter's drop-down view defaults to this method, so the closed spinner and its open
         * list share the same row layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent ignores the layout params declared on
                // spinner_style_bank's root.
                convertView = inflater.inflate(R.layout.spinner_style_bank, null);
                holder = new BankViewHolder();
                holder.bankNameText = (TextView) convertView.findViewById(R.id.spinner_text);
                convertView.setTag(holder);
            } else {
                holder = (BankViewHolder) convertView.getTag();
            }
            holder.bankNameText.setText(CashOutActivity.this.bankNames.get(position));

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CashOutActivity.this.getResources().getStringArray(R.array.giftCard);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
