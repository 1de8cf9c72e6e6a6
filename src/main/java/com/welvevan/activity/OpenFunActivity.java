/*
 * Shows a checkout screen for one purchase and starts payment through PurchaseHelper. onCreate
 * picks the WeChat method key, initData reads the price and item from the launching Intent
 * according to its "tag" extra, initViews shows the enabled payment methods and the price after
 * discount, and bindListeners sends taps to onClick. Tapping pay builds a PurchaseOrder from the
 * chosen method and its discount. For WeChat with the notice flag set, payment waits on dialogs
 * and a five-second countdown driven by timerHandler; otherwise it starts at once. On result code
 * "A001" the callbacks set flags through PrefsHelper, and some VIP success paths post message 7 to
 * offer a fixed-price SVIP dialog.
 */
package com.welvevan.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvevan.BaseActivity;
import com.welvevan.BaseApplication;
import com.welvevan.R;
import com.welvevan.account.VipInfo;
import com.welvevan.util.PrefsHelper;
import com.welvevan.purchase.PurchaseHelper;
import com.welvevan.purchase.PurchaseOrder;

import java.text.DecimalFormat;
import java.util.List;

public class OpenFunActivity extends BaseActivity implements View.OnClickListener {

    /**
     * itemName is filled only when the tag is 1 and bookName only when it is 2; each becomes the
     * order's item name for its tag.
     */
    private String itemName, bookName;
    private double price;
    /**
     * Selects the entry of vipList whose price, name and key are charged when the tag is neither 1
     * nor 2; it defaults to 0 when the extra is absent.
     */
    private int vipIndex;
    /**
     * Set on each pay tap from price and the chosen method's discount, then rounded to two
     * decimals when put on the order.
     */
    private double payAmount;
    /**
     * vipType comes from the "type" extra and names the flags set on success; it is assigned only
     * in the list branch of initData.
     */
    private String vipType, vipTypeLabel;
    private String gameId;
    /**
     * Assigned only when the tag is neither 1 nor 2, yet the SVIP dialog's success callbacks also
     * pass it to setNonMysteryVipTypes.
     */
    List<VipInfo> vipList;
    AlertDialog payDialog;
    AlertDialog tejiaDialog;
    RelativeLayout countdownLayout;
    TextView countdownText;
    private DecimalFormat priceFormat;
    int sourceTag;
    /**
     * Shared by onClick, the dialog listeners and timerHandler, so a countdown or dialog always
     * pays whichever order the latest pay tap built.
     */
    PurchaseOrder order;
    /**
     * Set to 5 on each WeChat notice pay tap and lowered once per second by message 6.
     */
    int countdownSeconds;
    /**
     * Holds "qq", "alipay" or wechatPayKey; it stays "" if no method is enabled, and then onClick
     * leaves payAmount unchanged.
     */
    private String payMethod = "";
    /**
     * Fixed SVIP price used only by showTejiaDialog.
     */
    double tejiaPrice = 10.8;
    /**
     * Becomes "appwx" in onCreate when app WeChat pay is enabled, before initViews copies it into
     * payMethod.
     */
    String wechatPayKey = "weixin";

    private TextView priceText;
    private TextView oldPriceText;
    private TextView discountText;
    private TextView payButton;
    private TextView qqDiscountText;
    private TextView alipayDiscountText;
    private RadioButton qqRadio;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private ImageView backIcon;

    /**
     * Must run before initViews, which formats price. For tags other than 1 and 2 the price is
     * read from the list entry at vipIndex, so the "viplist" extra must be present and hold that
     * index.
     */
    private void initData() {
        // Always two decimals: 12.5 gives "12.50" and 0.456 gives "0.46".
        priceFormat = new DecimalFormat("##0.00");
        sourceTag = getIntent().getIntExtra("tag", 0);
        if (sourceTag == 1) {
            price = getIntent().getDoubleExtra("price", 0.00);
            itemName = getIntent().getStringExtra("name");
            gameId = getIntent().getStringExtra("game");
        } else if (sourceTag == 2) {
            price = getIntent().getDoubleExtra("price", 0.00);
            bookName = getIntent().getStringExtra("name");
            gameId = getIntent().getStringExtra("game");
        } else {
            vipIndex = getIntent().getIntExtra("index", 0);
            vipType = getIntent().getStringExtra("type");
            vipTypeLabel = getIntent().getStringExtra("type_c");
            vipList = (List<VipInfo>) getIntent().getSerializableExtra("viplist");
            price = vipList.get(vipIndex).getPrice();
            gameId = getIntent().getStringExtra("game");
        }
    }

    /**
     * The QQ, WeChat and Alipay blocks run in that order, and each enabled one checks its radio
     * and overwrites payMethod and the price text, so the last enabled method wins: with QQ and
     * Alipay enabled, payMethod ends as "alipay" and the Alipay price is shown.
     */
    private void initViews() {
        priceText = findViewById(R.id.tv_price);
        oldPriceText = findViewById(R.id.tv_price_old);
        discountText = findViewById(R.id.tv_discount);
        payButton = findViewById(R.id.tv_pay_btn);
        qqDiscountText = findViewById(R.id.zhekou_tv);
        alipayDiscountText = findViewById(R.id.zhekou_alipay_tv);
        qqRadio = findViewById(R.id.qq_ck);
        wechatRadio = findViewById(R.id.wei_ck);
        alipayRadio = findViewById(R.id.alipay_ck);
        backIcon = findViewById(R.id.pay_back_iv);

        // The per-method label is hidden when the discount is 0 or 10, both read as no discount,
        // or when the method is disabled. The discount is in tenths, so 8 means 80% of the price.
        if (BaseApplication.qqDiscount == 0f || BaseApplication.qqDiscount == 10f || !BaseApplication.qqPayEnabled) {
            qqDiscountText.setVisibility(View.GONE);
        } else {
            qqDiscountText.setText("  （" + BaseApplication.qqDiscount + "折）");
        }
        if (BaseApplication.alipayDiscount == 0f || BaseApplication.alipayDiscount == 10f || !BaseApplication.alipayPayEnabled) {
            alipayDiscountText.setVisibility(View.GONE);
        } else {
            alipayDiscountText.setText("  （" + BaseApplication.alipayDiscount + "折）");
        }

        if (BaseApplication.qqPayEnabled) {
            qqRadio.setVisibility(View.VISIBLE);
            qqRadio.setChecked(true);
            payMethod = "qq";
            // The struck-through full price is shown only when a real discount applies; otherwise
            // it is made INVISIBLE so it keeps its layout space.
            oldPriceText.setText("(原价 ¥" + priceFormat.format(price) + ")");
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Example: price 30 with qqDiscount 8 gives 30 * 8 / 10 = 24, shown as "24.00"; with 0
            // or 10 the full "30.00" is shown.
            if (BaseApplication.qqDiscount == 0f || BaseApplication.qqDiscount == 10f) {
                discountText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText("" + priceFormat.format(price));
            } else {
                discountText.setText("限时" + BaseApplication.qqDiscount + "折");
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setText("" + priceFormat.format(price * BaseApplication.qqDiscount / 10));
            }
        } else {
            qqRadio.setVisibility(View.GONE);
        }

        // WeChat is offered when either the web or the app WeChat flag is on, matching the choice
        // of wechatPayKey.
        if (BaseApplication.wechatPayEnabled || BaseApplication.appWechatPayEnabled) {
            wechatRadio.setVisibility(View.VISIBLE);
            wechatRadio.setChecked(true);
            payMethod = wechatPayKey;
            oldPriceText.setText("(原价 ¥" + priceFormat.format(price) + ")");
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (BaseApplication.wechatDiscount == 0f || BaseApplication.wechatDiscount == 10f) {
                discountText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText("" + priceFormat.format(price));
            } else {
                discountText.setText("限时" + BaseApplication.wechatDiscount + "折");
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setText("" + priceFormat.format(price * BaseApplication.wechatDiscount / 10));
            }
        } else {
            wechatRadio.setVisibility(View.GONE);
        }

        if (BaseApplication.alipayPayEnabled) {
            alipayRadio.setVisibility(View.VISIBLE);
            alipayRadio.setChecked(true);
            payMethod = "alipay";
            oldPriceText.setText("(原价 ¥" + priceFormat.format(price) + ")");
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (BaseApplication.alipayDiscount == 0f || BaseApplication.alipayDiscount == 10f) {
                discountText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText("" + priceFormat.format(price));
            } else {
                discountText.setText("限时" + BaseApplication.alipayDiscount + "折");
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setText("" + priceFormat.format(price * BaseApplication.alipayDiscount / 10));
            }
        } else {
            alipayRadio.setVisibility(View.GONE);
        }
        if (!BaseApplication.qqPayEnabled) {
            qqRadio.setVisibility(View.GONE);
        }
        if (!BaseApplication.wechatPayEnabled && !BaseApplication.appWechatPayEnabled) {
            wechatRadio.setVisibility(View.GONE);
        }
        if (!BaseApplication.alipayPayEnabled) {
            alipayRadio.setVisibility(View.GONE);
        }

    }

    /**
     * The price, old-price and discount texts are also routed here, but onClick has no branch for
     * their ids, so taps on them do nothing.
     */
    private void bindListeners() {
        priceText.setOnClickListener(this);
        oldPriceText.setOnClickListener(this);
        discountText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        qqRadio.setOnClickListener(this);
        wechatRadio.setOnClickListener(this);
        alipayRadio.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    /**
     * 为除 mystery 以外的所有 VIP 类型设置 "_type" 标记
     */
    public void setNonMysteryVipTypes(List<VipInfo> vipList, boolean isPay) {
        // Sets "<key>_type" under gameId for every entry except "mystery". Example: keys "vip",
        // "svip", "mystery" set "vip_type" and "svip_type" only.
        for (int i = 0; i < vipList.size(); i++) {
            if (!vipList.get(i).getKey().equals("mystery")) {
                PrefsHelper.setFlag(this, gameId, vipList.get(i).getKey() + "_type", isPay);
            }
        }
    }

    /**
     * Same as setNonMysteryVipTypes but also marks the "mystery" entry.
     */
    public void setAllVipTypes(List<VipInfo> vipList, boolean isPay) {
        for (int i = 0; i < vipList.size(); i++) {
            PrefsHelper.setFlag(this, gameId, vipList.get(i).getKey() + "_type", isPay);
        }
    }

    /**
     * Builds the SVIP offer dialog shown after some VIP purchases. Each pay button charges
     * tejiaPrice for the "svip" type and closes the activity whatever the result.
     */
    public void showTejiaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.tejia_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        TextView tejiaPriceTv = dialogView.findViewById(R.id.tejia_price_tv);
        TextView tejiaAlipayTv = dialogView.findViewById(R.id.tejia_zfb);
        TextView tejiaWechatTv = dialogView.findViewById(R.id.tejia_wx);
        TextView closeTv = dialogView.findViewById(R.id.close_tv);
        // String.valueOf(10.8) shows "10.8", not the two-decimal form used elsewhere.
        tejiaPriceTv.setText(String.valueOf(tejiaPrice));
        tejiaAlipayTv.setText("支付宝支付（限时" + BaseApplication.alipayDiscount + "折)");
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button ends the activity as well as the dialog.
                finish();
                tejiaDialog.dismiss();
            }
        });
        // INVISIBLE rather than GONE keeps the layout of the remaining button unchanged.
        if (!BaseApplication.alipayPayEnabled) {
            tejiaAlipayTv.setVisibility(View.INVISIBLE);
        }
        if (!BaseApplication.wechatPayEnabled && !BaseApplication.appWechatPayEnabled) {
            tejiaWechatTv.setVisibility(View.INVISIBLE);
        }
        tejiaAlipayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseOrder order = new PurchaseOrder();
                order.setPayMethod("alipay");
                order.setItemName("SVIP");
                // Alipay applies its discount to the offer: 10.8 with alipayDiscount 8 gives 8.64,
                // formatted "8.64" and parsed to 8.64f. The WeChat button below charges the full
                // 10.8.
                order.setAmount(Float.valueOf(priceFormat.format(tejiaPrice * BaseApplication.alipayDiscount / 10)));
                order.setGameId(gameId);
                order.setVipType("svip");
                PurchaseHelper.pay(OpenFunActivity.this, order, new PurchaseHelper.PurchaseCallback() {
                    @Override
                    public void onResult(String msg, String message) {
                        if (msg.equals("A001")) {
                            PrefsHelper.setFlag(OpenFunActivity.this, gameId, "svip", true);
                            PrefsHelper.setFlag(OpenFunActivity.this, gameId, "svip_type", true);
                            // On success SVIP and its "_type" flag are set, then every non-mystery
                            // type is marked.
                            setNonMysteryVipTypes(vipList, true);

                            PrefsHelper.clearCache(context, "queryUrl");
                        }
                        // Called for any result, so a failed or cancelled payment also closes the
                        // screen.
                        finish();
                    }
                });
                tejiaDialog.dismiss();
            }
        });
        tejiaWechatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseOrder order = new PurchaseOrder();
                order.setPayMethod(wechatPayKey);
                order.setItemName("SVIP");
                order.setAmount(Float.valueOf(priceFormat.format(tejiaPrice)));
                order.setGameId(gameId);
                order.setVipType("svip");
                PurchaseHelper.pay(OpenFunActivity.this, order, new PurchaseHelper.PurchaseCallback() {
                    @Override
                    public void onResult(String msg, String message) {
                        if (msg.equals("A001")) {
                            PrefsHelper.setFlag(OpenFunActivity.this, gameId, "svip", true);
                            PrefsHelper.setFlag(OpenFunActivity.this, gameId, "svip_type", true);
                            setNonMysteryVipTypes(vipList, true);

                            PrefsHelper.clearCache(context, "queryUrl");
                        }
                        finish();
                    }
                });
                tejiaDialog.dismiss();
            }
        });
        tejiaDialog = builder.create();
        tejiaDialog.show();
        // These calls after show override the builder's setCancelable(true), so back presses and
        // outside taps do not dismiss the offer.
        tejiaDialog.setCancelable(false);
        tejiaDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_back_iv) {
            this.finish();
        } else if (id == R.id.qq_ck) {
            // Each radio branch redoes the price display from initViews for its own discount, and
            // also makes discountText VISIBLE again because an earlier choice may have hidden it.
            payMethod = "qq";
            if (BaseApplication.qqDiscount == 0f || BaseApplication.qqDiscount == 10f) {
                discountText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText("" + priceFormat.format(price));
            } else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText("限时" + BaseApplication.qqDiscount + "折");
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setText("" + priceFormat.format(price * BaseApplication.qqDiscount / 10));
            }
        } else if (id == R.id.wei_ck) {
            payMethod = wechatPayKey;
            if (BaseApplication.wechatDiscount == 0f || BaseApplication.wechatDiscount == 10f) {
                discountText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText("" + priceFormat.format(price));
            } else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText("限时" + BaseApplication.wechatDiscount + "折");
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setText("" + priceFormat.format(price * BaseApplication.wechatDiscount / 10));
            }
        } else if (id == R.id.alipay_ck) {
            payMethod = "alipay";
            if (BaseApplication.alipayDiscount == 0f || BaseApplication.alipayDiscount == 10f) {
                discountText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText("" + priceFormat.format(price));
            } else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText("限时" + BaseApplication.alipayDiscount + "折");
                oldPriceText.setVisibility(View.VISIBLE);
                priceText.setText("" + priceFormat.format(price * BaseApplication.alipayDiscount / 10));
            }
        } else if (id == R.id.tv_pay_btn) {
            // The amount uses the method's discount. Example: price 30 with qqDiscount 8 gives 24.
            if (payMethod.equals("qq")) {
                payAmount = price * BaseApplication.qqDiscount / 10;
            } else if (payMethod.equals("alipay")) {
                payAmount = price * BaseApplication.alipayDiscount / 10;
                // Choosing Alipay replaces the clipboard's primary clip with an empty plain-text
                // clip labelled "支付宝" before paying.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("支付宝", "");
                clipboard.setPrimaryClip(clipData);
            } else if (payMethod.equals(wechatPayKey)) {
                // WeChat's discount is applied only when above 5: price 30 with 9.5 gives 28.5,
                // while 5 or below, including 0, charges 30.
                if (BaseApplication.wechatDiscount > 5.0f) {
                    payAmount = price * BaseApplication.wechatDiscount / 10;
                } else {
                    payAmount = price;
                }
            }

            // A new order is built on each tap and stored in the field that the dialogs and
            // timerHandler later read.
            order = new PurchaseOrder();

            // Tag 1 orders use type "fqp", tag 2 "szg", and other tags the key of the list entry
            // at vipIndex.
            if (sourceTag == 1) {
                order.setItemName(itemName);
                // Rounds through the two-decimal text: 28.456 becomes "28.46" and then 28.46f.
                order.setAmount(Float.valueOf(priceFormat.format(payAmount)));
                order.setGameId(gameId);
                order.setVipType("fqp");
                order.setPayMethod(payMethod);
            } else if (sourceTag == 2) {
                order.setItemName(bookName);
                order.setAmount(Float.valueOf(priceFormat.format(payAmount)));
                order.setGameId(gameId);
                order.setVipType("szg");
                order.setPayMethod(payMethod);
            } else {
                order.setItemName(vipList.get(vipIndex).getName());
                order.setAmount(Float.valueOf(priceFormat.format(payAmount)));
                order.setGameId(gameId);
                order.setVipType(vipList.get(vipIndex).getKey());
                order.setPayMethod(payMethod);
            }
            // With WeChat and the notice flag, a notice dialog whose OK button pays is shown, and
            // then the countdown dialog is built and shown as well, so both the OK button and the
            // countdown can call pay for the same order.
            if (payMethod.equals(wechatPayKey) && BaseApplication.showWechatRiskNotice) {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("由于游戏官方恶意举报，支付时会出现风险提示，请用户放心支付！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PurchaseHelper.pay(OpenFunActivity.this, order, new PurchaseHelper.PurchaseCallback() {
                                    @Override
                                    public void onResult(String msg, String message) {
                                        if (msg.equals("A001")) {
                                            // Success sets the flags named by vipType; SVIP also
                                            // marks every non-mystery type and "mystery" marks
                                            // every type.
                                            PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType, true);
                                            PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType + "_type", true);

                                            if (vipType.equals("svip")) {
                                                setNonMysteryVipTypes(vipList, true);
                                            } else if (vipType.equals("mystery")) {
                                                setAllVipTypes(vipList, true);
                                            }

                                            PrefsHelper.clearCache(context, "queryUrl");
                                            // In this path the activity closes only on success.
                                            finish();
                                        }
                                    }
                                });
                            }
                        })
                        .show();
                // The countdown starts at 5 and the first tick comes one second after the dialog
                // is shown.
                countdownSeconds = 5;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = View.inflate(this, R.layout.custom_dialog, null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                countdownLayout = dialogView.findViewById(R.id.goto_pay_ry);
                countdownText = dialogView.findViewById(R.id.daojishi_tv);
                countdownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the pending tick stops the countdown from paying a second time
                        // after the user taps to pay.
                        if (timerHandler.hasMessages(6)) {
                            timerHandler.removeMessages(6);
                        }
                        PurchaseHelper.pay(OpenFunActivity.this, order, new PurchaseHelper.PurchaseCallback() {
                            @Override
                            public void onResult(String msg, String message) {
                                if (msg.equals("A001")) {
                                    // Tags 1 and 2 store their flags under the fixed keys "fwg"
                                    // and "szg" rather than under gameId.
                                    if (sourceTag == 1) {
                                        PrefsHelper.setFlag(OpenFunActivity.this, "fwg", "vip", true);//付款成功，标记VIP状态
                                        PrefsHelper.setFlag(OpenFunActivity.this, "fwg", "vip_c", true);
                                        finish();
                                    } else if (sourceTag == 2) {
                                        PrefsHelper.setFlag(OpenFunActivity.this, "szg", "vip", true);//付款成功，标记VIP状态
                                        PrefsHelper.setFlag(OpenFunActivity.this, "szg", "vip_c", true);
                                        finish();
                                    } else {
                                        PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType, true);
                                        PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType + "_type", true);
                                        if (vipType.equals("svip")) {
                                            setNonMysteryVipTypes(vipList, true);
                                        } else if (vipType.equals("mystery")) {
                                            setAllVipTypes(vipList, true);
                                        }

                                        PrefsHelper.clearCache(context, "queryUrl");
                                        // For list purchases success posts message 7 to show the
                                        // SVIP offer instead of closing here.
                                        timerHandler.sendEmptyMessage(7);
                                    }
                                }
                            }
                        });
                        // Dismissed right after pay is called, without waiting for the result.
                        payDialog.dismiss();
                    }
                });

                payDialog = builder.create();
                payDialog.show();
                payDialog.setCancelable(false);
                // Starts the countdown; each message 6 schedules the next until it reaches 1.
                timerHandler.sendEmptyMessageDelayed(6, 1000);
            } else {
                // Any other method, or WeChat without the notice flag, pays at once with no
                // dialog.
                PurchaseHelper.pay(this, order, new PurchaseHelper.PurchaseCallback() {
                    @Override
                    public void onResult(String msg, String message) {
                        if (msg.equals("A001")) {
                            if (sourceTag == 1) {
                                PrefsHelper.setFlag(OpenFunActivity.this, "fwg", "vip", true);//付款成功，标记VIP状态
                                PrefsHelper.setFlag(OpenFunActivity.this, "fwg", "vip_c", true);
                                finish();
                            } else if (sourceTag == 2) {
                                PrefsHelper.setFlag(OpenFunActivity.this, "szg", "vip", true);//付款成功，标记VIP状态
                                PrefsHelper.setFlag(OpenFunActivity.this, "szg", "vip_c", true);
                                finish();
                            } else {
                                PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType, true);
                                PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType + "_type", true);
                                if (vipType.equals("svip")) {
                                    setNonMysteryVipTypes(vipList, true);
                                } else if (vipType.equals("mystery")) {
                                    setAllVipTypes(vipList, true);
                                }

                                PrefsHelper.clearCache(context, "queryUrl");
                                timerHandler.sendEmptyMessage(7);
                            }
                        }
                    }
                });
            }
        }
    }

    // 6: 倒计时，结束后自动发起支付；7: 弹出特价对话框
    Handler timerHandler = new Handler() {
        // Created in a field initializer, so the no-argument Handler binds to the Looper of the
        // thread that builds the activity. Message 6 counts down from 5 showing 4, 3, 2 and 1 at
        // one-second steps, and the tick after 1 hides the text and calls pay about five seconds
        // after the dialog opened.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    if (countdownSeconds > 1) {
                        countdownSeconds--;
                        countdownText.setText("（" + countdownSeconds + "s）");
                        timerHandler.sendEmptyMessageDelayed(6, 1000);
                    } else {
                        // This success path sets the vipType flags and closes the activity,
                        // whatever the tag was.
                        countdownText.setVisibility(View.INVISIBLE);
                        PurchaseHelper.pay(OpenFunActivity.this, order, new PurchaseHelper.PurchaseCallback() {
                            @Override
                            public void onResult(String msg, String message) {
                                if (msg.equals("A001")) {
                                    PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType, true);
                                    PrefsHelper.setFlag(OpenFunActivity.this, gameId, vipType + "_type", true);
                                    if (vipType.equals("svip")) {
                                        setNonMysteryVipTypes(vipList, true);
                                    } else if (vipType.equals("mystery")) {
                                        setAllVipTypes(vipList, true);
                                    }
                                    PrefsHelper.clearCache(context, "queryUrl");
                                    finish();
                                }
                            }
                        });
                        // The countdown dialog closes as soon as payment starts.
                        payDialog.dismiss();
                    }
                    break;
                case 7:
                    // The message is handled on the thread that owns timerHandler; runOnUiThread
                    // runs the dialog code at once when that is the UI thread and posts it
                    // otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTejiaDialog();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // This must come before initViews, which copies wechatPayKey into payMethod when WeChat is
        // enabled.
        if (BaseApplication.appWechatPayEnabled) {
            wechatPayKey = "appwx";
        }
        // initData must precede initViews because the price text is formatted from price.
        initData();
        initViews();
        bindListeners();
    }
}
