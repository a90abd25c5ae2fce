/*
 * Receives purchase SDK callbacks and reports them to the activity. The init result goes to
 * iapHandler as message 10000 with a text built from Purchase.getReason. Billing results call
 * purchaseSuccess or purchaseFailed on the activity. Billing, query and unsubscribe results each
 * close the progress dialog and print a result text.
 */
package com.garrotia.wy.gameactivity;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private ddhActivity context;
	private IAPHandler iapHandler;

	/**
	 * The context must be a ddhActivity, or the cast throws ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (ddhActivity) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}


	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() { 
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message msg = iapHandler.obtainMessage(10001);
		// Codes 102 and 104 count as success, and each non-blank LeftDay, OrderId, Paycode and
		// TradeID entry is appended to the result text.
		if(code==102||code==104){
			if(arg1!=null){
			String leftDay = (String)arg1.get("LeftDay");
			if(leftDay!=null&& leftDay.trim().length()!=0) result +=",剩余时间 ： "+leftDay;
			String orderId = (String)arg1.get("OrderId");
			if(orderId!=null&&orderId.trim().length()!=0) result +=",OrderID ： "+orderId;
			String paycode= (String)arg1.get("Paycode");
			if(paycode!=null&&paycode.trim().length()!=0) result+=",Paycode:"+paycode;
			String tradeID = (String)arg1.get("TradeID");
			if(tradeID!=null&&tradeID.trim().length()!=0) result+=",tradeID:"+tradeID;
		}
			context.purchaseSuccess();

		}else
		{
			// Any other code counts as failure, and the text is replaced by the SDK's reason for
			// that code.
			context.purchaseFailed();
			result = "订购结果：" + Purchase.getReason(code);
		}
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 101 keeps the success text and appends details from arg1; other codes print
		// the reason instead.
		if(code!=101){
			result = "查询结果：" + Purchase.getReason(code);
		}else{
			String leftDay = (String)arg1.get("LeftDay");
			if(leftDay!=null && leftDay.trim().length()!=0) result+= ",剩余时间 ： "+leftDay;
			String orderId = (String)arg1.get("OrderId");
			if(orderId!=null&&orderId.trim().length()!=0) result +=",OrderID ： "+orderId;
			String paycode= (String)arg1.get("Paycode");
			if(paycode!=null&&paycode.trim().length()!=0) result +=",Paycode:"+paycode;
		}
		System.out.println(result);
		context.dismissProgressDialog();

	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();

	}
}
