package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the carrier billing SDK (mm.purchasesdk.Purchase). There is no payment service
 * here: init answers INIT_OK and every order answers BILL_NOT_PAID, both posted to the main
 * looper. Only a test's own call to answerPaidForTest makes the next order answer paid.
 */
public class Purchase
{
	public static final int INIT_OK = 100, ORDER_OK = 102, AUTH_OK = 104, BILL_NOT_PAID = 401;

	private static Purchase instance;
	// 0 = none; otherwise the success code the next order answers with.
	private static int nextPaidCode;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private Purchase()
	{
	}

	public static synchronized Purchase getInstance()
	{
		if (instance == null)
		{
			instance = new Purchase();
		}
		return instance;
	}

	// For tests only: the next order (and only that one) answers with code, which must be
	// ORDER_OK (102) or AUTH_OK (104).
	public static synchronized void answerPaidForTest(int code)
	{
		if (code != ORDER_OK && code != AUTH_OK)
		{
			throw new IllegalArgumentException("not a success code: " + code);
		}
		nextPaidCode = code;
	}

	private static synchronized int takePaidCode()
	{
		int code = nextPaidCode;
		nextPaidCode = 0;
		return code;
	}

	public void setAppInfo(String appId, String appKey)
	{
	}

	public void init(Context context, final OnPurchaseListener listener)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, final String paycode, final OnPurchaseListener listener)
	{
		final int paid = takePaidCode();
		handler.post(new Runnable()
		{
			public void run()
			{
				if (paid == 0)
				{
					listener.onBillingFinish(BILL_NOT_PAID, null);
					return;
				}
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("Paycode", paycode);
				info.put("OrderId", "TEST" + System.currentTimeMillis());
				listener.onBillingFinish(paid, info);
			}
		});
	}

	public static String getReason(int code)
	{
		switch (code)
		{
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case AUTH_OK:
			return "已订购";
		case BILL_NOT_PAID:
			return "计费服务不可用，未付款";
		default:
			return "未知结果 " + code;
		}
	}
}
