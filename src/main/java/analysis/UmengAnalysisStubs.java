/*
 * Two lifecycle hooks ignore both the instance and the context and only log start or stop under
 * the bb_sharjah tag.
 */
package analysis;

import android.content.Context;

import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;
import com.ralbetec.android.base.util.L;

public final class UmengAnalysisStubs {

    public static void onStart(IBBUmengAnalysis instance, Context context) {
        L.i("bb_sharjah", "onStart 空实现");
    }

    public static void onStop(IBBUmengAnalysis instance, Context context) {
        L.i("bb_sharjah", "onStop 空实现");
    }
}
