package mm.purchasesdk;

import java.util.HashMap;

// Stand-in for the billing SDK's listener interface: only the callbacks the game implements.
public interface OnPurchaseListener
{
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);

	void onQueryFinish(int code, HashMap arg1);

	void onUnsubscribeFinish(int code);
}
