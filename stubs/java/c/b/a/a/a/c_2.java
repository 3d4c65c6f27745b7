// Stand-in for the in-app billing processor that the code names c.b.a.a.a.c_2: it answers unpaid.
// Nothing is purchased, a purchase starts no flow, and so no activity result is its own.
package c.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class c_2 {

    public c_2(Context context) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean purchase(Activity activity, String productId) {
        return false;
    }

    public boolean isPurchased(String productId) {
        return false;
    }
}
