/*
 * Drives the launcher's search in two ways. One path types into the toolbar SearchView, lays out
 * the RecyclerView, clicks a row and reads which activity the click started. The other path calls
 * the adapter's filter directly and waits for it to publish. Both paths depend on MainActivity's
 * public adapter and its items list, and both poll the main looper because filter results arrive
 * asynchronously.
 */
package app.calc.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.wbpaycal.R;
import com.zalridex.wbpaycal.activity.FamilyPensionActivity;
import com.zalridex.wbpaycal.activity.LoanInstallmentActivity;
import com.zalridex.wbpaycal.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchAdapterTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts from a fresh
     * MainActivity with the full list.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private String openedBySearch(String query, int row) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing false only sets the text and submits nothing; the SearchView's text listener is
        // what narrows the list.
        search.setQuery(query, false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Without measuring and laying out at a fixed 480 by 800 size, no rows are bound and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Reads the intent recorded by the click; if the click started nothing, this throws a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tapOnSearchRowOpensItsScreen() {
        // "loan" matches only the name "Loan/ EMI"; "pension" gives Pension Amount, Revised
        // Pension, Family pension, so row 2 is Family pension.
        assertEquals(LoanInstallmentActivity.class.getName(), openedBySearch("loan", 0));
        assertEquals(FamilyPensionActivity.class.getName(), openedBySearch("pension", 2));
    }

    // Filter works on its own thread and publishes on the main looper.
    private void filter(String text) throws InterruptedException {
        // An array so the lambda, which can only capture effectively final locals, can flip the
        // flag.
        final boolean[] done = {false};
        activity.adapter.getFilter().filter(text, count -> done[0] = true);
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round
        // so the published results and the listener run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void filterKeepsItemsWhoseDetailsContainTextAndEmptyRestoresAll() throws InterruptedException {
        // Details containing "interest" (any case): "Loan/ EMI/ Interest and Fixed principal",
        // "Simple and Compound Interest".
        filter("INTEREST");
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Loan/ EMI", activity.adapter.items.get(0).name);
        assertEquals("Interest", activity.adapter.items.get(1).name);

        filter("");
        // 21 is the full launcher list, which the empty filter text restores.
        assertEquals(21, activity.adapter.getItemCount());
    }
}
