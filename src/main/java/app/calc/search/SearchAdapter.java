/*
 * Lists calculator entries in a RecyclerView, narrows them by a text query matched against each
 * entry's details, and opens the matching calculator screen when a row is tapped. The constructor
 * snapshots the starting rows into allItems, which filtering always reads, while items holds the
 * visible rows that counting, binding and click lookup use. publishResults clears and refills
 * items in place, so the list behind items must be mutable and is shared with whoever passed it
 * in. A tap is routed by the exact name text of the tapped entry.
 */
package app.calc.search;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calc.main.model.CalculatorItem;

import com.zalridex.wbpaycal.R;
import com.zalridex.wbpaycal.activity.AgeCalculatorActivity;
import com.zalridex.wbpaycal.activity.BonusEligibilityActivity;
import com.zalridex.wbpaycal.activity.CasBenefitActivity;
import com.zalridex.wbpaycal.activity.CasDateActivity;
import com.zalridex.wbpaycal.activity.CvpAmountActivity;
import com.zalridex.wbpaycal.activity.FamilyPensionActivity;
import com.zalridex.wbpaycal.activity.GisGroupActivity;
import com.zalridex.wbpaycal.activity.GpfSubscriptionActivity;
import com.zalridex.wbpaycal.activity.GratuityAmountActivity;
import com.zalridex.wbpaycal.activity.IncrementCalculatorActivity;
import com.zalridex.wbpaycal.activity.InterestActivity;
import com.zalridex.wbpaycal.activity.LeaveSalaryActivity;
import com.zalridex.wbpaycal.activity.LoanInstallmentActivity;
import com.zalridex.wbpaycal.activity.PensionAmountActivity;
import com.zalridex.wbpaycal.activity.ProfessionalTaxActivity;
import com.zalridex.wbpaycal.activity.RevisedPensionActivity;
import com.zalridex.wbpaycal.activity.SalaryCalculatorActivity;
import com.zalridex.wbpaycal.activity.ServicePeriodActivity;
import com.zalridex.wbpaycal.activity.SubsistenceAllowanceActivity;
import com.zalridex.wbpaycal.activity.SuperannuationDateActivity;
import com.zalridex.wbpaycal.activity.WorkingDaysActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    public List<CalculatorItem> items;

    public List<CalculatorItem> allItems;

    /**
     * The caller's list becomes items by reference, so later filtering clears and refills that
     * same list object.
     */
    public SearchAdapter(Context context, List<CalculatorItem> items) {
        this.context = context;
        this.items = items;
        // A separate copy is needed because items.clear() in publishResults would otherwise also
        // empty allItems, and later queries would search only the previous result.
        this.allItems = new ArrayList<>(items);
    }

    /**
     * Shows the given list instead of the current rows. The list is kept, not copied.
     */
    public void setList(List<CalculatorItem> list) {
        this.items = list;
        // setList leaves allItems untouched, so the next filter run draws from the constructor's
        // snapshot, not from this list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the visible, possibly filtered rows, not the full snapshot.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.util_search_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        // position indexes the current visible list, so after filtering the same position can show
        // a different entry.
        CalculatorItem searchItem = items.get(position);
        searchViewHolder.imageView.setImageResource(searchItem.icon);
        searchViewHolder.nameView.setText(searchItem.name);
        searchViewHolder.detailView.setText(searchItem.details);
    }

    @Override
    public Filter getFilter() {
        return resultFilter;

    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so only publishResults changes items and notifies the view.
     */
    public Filter resultFilter = new Filter() {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<CalculatorItem> filteredList = new ArrayList<>();
            // A null or empty query restores every entry from allItems; a query of only spaces
            // also ends up matching all, because it trims to "" and every string contains "".
            if(constraint == null || constraint.length() == 0) {
                filteredList.addAll(allItems);
            } else  {
                // Matching is a case-insensitive substring test on details only, never on name: a
                // query " PENSION" becomes "pension" and matches details text such as "Monthly
                // Pension".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (CalculatorItem item: allItems) {
                    // Every item's details must be non-null, or toLowerCase throws during
                    // filtering.
                    if (item.details.toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            // The result is a fresh list, so clearing items in publishResults cannot erase it
            // before it is copied in.
            results.values = filteredList;
            return results;

        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Refilling in place keeps the same list object that onClick and onBindViewHolder
            // read, so it must support clear and addAll.
            items.clear();
            // results.values is typed as Object, so it is cast to a raw Collection to be added.
            items.addAll((Collection)results.values);
            notifyDataSetChanged();

        }
    };


    /**
     * An inner class, so each holder reads the adapter's current items and context when clicked.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView detailView;
        public ImageView imageView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image_view);
            this.nameView = itemView.findViewById(R.id.text_view1);
            this.detailView = itemView.findViewById(R.id.text_view2);
            // Each row view gets its own holder as click listener, so a tap reports that row's
            // holder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time, so it points into the list as filtered now, not as
            // it was when the row was bound.
            int pos = getAdapterPosition();
            CalculatorItem item = items.get(pos);
            Log.d("Clicked", "onClick: "+item.name);
            // String switch compares with equals, so case and spacing must match exactly: "age
            // calculator" would reach default and open nothing.
            switch (item.name)
            {
                case "Age Calculator":
                    context.startActivity(new Intent(context, AgeCalculatorActivity.class));
                    break;
                case "CAS benefit":
                    context.startActivity(new Intent(context, CasBenefitActivity.class));
                    break;
                case "Increment":
                    context.startActivity(new Intent(context, IncrementCalculatorActivity.class));
                    break;
                case "Interest":
                    context.startActivity(new Intent(context, InterestActivity.class));
                    break;
                case "Loan/ EMI":
                    context.startActivity(new Intent(context, LoanInstallmentActivity.class));
                    break;
                case "CAS Date":
                    context.startActivity(new Intent(context, CasDateActivity.class));
                    break;
                case "Bonus":
                    context.startActivity(new Intent(context, BonusEligibilityActivity.class));
                    break;
                case "Family pension":
                    context.startActivity(new Intent(context, FamilyPensionActivity.class));
                    break;
                case "Gratuity Amount":
                    context.startActivity(new Intent(context, GratuityAmountActivity.class));
                    break;
                case "GISS 1987 Group":
                    context.startActivity(new Intent(context, GisGroupActivity.class));
                    break;
                case "GPF Subscription":
                    context.startActivity(new Intent(context, GpfSubscriptionActivity.class));
                    break;
                case "Leave Salary":
                    context.startActivity(new Intent(context, LeaveSalaryActivity.class));
                    break;
                // The label differs from the screen it opens; only the label text decides the
                // target.
                case "Retirement date":
                    context.startActivity(new Intent(context, SuperannuationDateActivity.class));
                    break;
                case "Pension Amount":
                    context.startActivity(new Intent(context, PensionAmountActivity.class));
                    break;
                case "Professional tax":
                    context.startActivity(new Intent(context, ProfessionalTaxActivity.class));
                    break;
                case "Revised Pension":
                    context.startActivity(new Intent(context, RevisedPensionActivity.class));
                    break;
                case "Service Period":
                    context.startActivity(new Intent(context, ServicePeriodActivity.class));
                    break;
                case "CVP Amount":
                    context.startActivity(new Intent(context, CvpAmountActivity.class));
                    break;
                case "Working days":
                    context.startActivity(new Intent(context, WorkingDaysActivity.class));
                    break;
                case "Subsistence Allowance":
                    context.startActivity(new Intent(context, SubsistenceAllowanceActivity.class));
                    break;
                case "Salary":
                    context.startActivity(new Intent(context, SalaryCalculatorActivity.class));
                    break;
                // Names that match no label are logged above but start nothing.
                default:
                    break;
            }
        }
    }
}
