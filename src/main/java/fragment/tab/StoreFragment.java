/*
 * Builds one of three store pages, chosen by the integer that newInstance stores under
 * ARG_POSITION. Page 0 offers two fixed cash amounts, page 1 offers gift card amounts from the
 * giftCard string array in a spinner, and page 2 lists rows in a RecyclerView. Choices on the
 * first two pages go through openCashOut, which starts CashOutActivity with the amount as a
 * string, plus type 0 from page 0 or type 1 from page 1. onCreateView fills giftNames before it
 * attaches GiftSpinnerAdapter, because the adapter reads that list for its count and rows.
 */
package fragment.tab;

import activity.CashOutActivity;
import activity.StoreActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ssg.bang.R;

import fragment.BindingFragment;

import global.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BindingFragment {

    public static final String ARG_POSITION = "position";

    private int position;

    /**
     * Puts the position in a fresh Bundle set as the arguments, so it survives recreation by the
     * framework.
     */
    public static Fragment newInstance(int position, Bundle args) {

        Fragment fragment = new StoreFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        fragment.setArguments(b);

        return fragment;
    }

    RelativeLayout cashRelay0;
    RelativeLayout cashRelay1;

    Spinner giftSpinner;

    RecyclerView recyclerView;

    /**
     * Rows for page 2; they are filled once in onCreateView.
     */
    ArrayList<Item> items;

    /**
     * Spinner labels, index-aligned with the giftCard array they are built from.
     */
    private ArrayList<String> giftNames;


    /**
     * The host must be a StoreActivity, or the cast throws ClassCastException whenever a page is
     * built or updated.
     */
    private void setupTab(int position) {

        StoreActivity homeActivity = (StoreActivity) getActivity();

        switch (position) {

            case 0:

                break;

            case 1:

                break;

            case 2:


                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        position = getArguments().getInt(ARG_POSITION);

        View layout;

        switch (position) {

            case 0:

                layout = inflater.inflate(
                        R.layout.fragment_store_0, container, false);


                cashRelay0 = (RelativeLayout) layout.findViewById(R.id.relay_cash_0);


                cashRelay0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Amounts go out as plain digit strings, "30000" here and "50000" for the
                        // second row, both with type 0.
                        openCashOut(0, "30000");
                    }
                });

                cashRelay1 = (RelativeLayout) layout.findViewById(R.id.relay_cash_1);
                cashRelay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCashOut(0, "50000");
                    }
                });
                setupTab(position);


                break;

            case 1:

                layout = inflater.inflate(
                        R.layout.fragment_store_1, container, false);


                giftSpinner = (Spinner) layout.findViewById(R.id.gift);


                giftSpinner.setPrompt("상품권");

                String[] values = getContext().getResources().getStringArray(
                        R.array.giftCard);

                giftNames = new ArrayList<String>();

                // The first entry is the placeholder label, the others are amounts
                int index = 0;
                for (String value : values) {
                    if (index == 0) {
                        giftNames.add(value);
                    } else {
                        // An array value such as 10000 becomes its formatted number followed by
                        // "원권". The raw value stays in the array, and onItemSelected reads it from
                        // there for openCashOut.
                        giftNames.add(AppUtils.formatLongNumber(value) + "원권");
                    }
                    index++;
                }


                // Built only after giftNames is filled, because getCount and getView read that
                // list.
                GiftSpinnerAdapter giftSpinnerAdapter = new GiftSpinnerAdapter(getContext());

                giftSpinner.setAdapter(giftSpinnerAdapter);


                setupTab(position);


                // The same adapter object is the listener. The spinner's initial selection of
                // position 0 reaches onItemSelected and opens nothing.
                giftSpinner.setOnItemSelectedListener(giftSpinnerAdapter);


                break;

            case 2:


                layout = inflater.inflate(
                        R.layout.fragment_store_2, container, false);


                recyclerView = (RecyclerView) layout.findViewById(R.id.recycler);

                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);

                // Three empty items give three rows of the store_recycler layout. onBindViewHolder
                // puts no data in them, so the rows all look alike.
                items = new ArrayList<Item>();
                items.add(new Item());
                items.add(new Item());
                items.add(new Item());

                recyclerView.setAdapter(new ItemAdapter(items));

                setupTab(position);

                break;

            default:
                layout = null;

        }

        return layout;

    }

    public class Item {


    }

    public class ItemAdapter extends RecyclerView.Adapter {
        private List<Item> items;

        @Override
        public int getItemCount() {
            return items.size();
        }

        ItemAdapter(List<Item> items) {
            // Rejecting null here means getItemCount can call size without a check.
            if (items == null) {
                throw new IllegalArgumentException(
                        "modelData must not be null");
            }
            this.items = items;
        }

        /**
         * Inflates against the parent for its layout params but leaves attaching to RecyclerView.
         */
        public ItemViewHolder createHolder(ViewGroup parent,
                                           int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(
                            R.layout.store_recycler,
                            parent, false);


            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }


    /**
     * Holds no view references; the row needs none because nothing is bound to it.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {


        public ItemViewHolder(View itemView) {
            super(itemView);


        }


    }


    public void updateTab(int position) {
        setupTab(position);
        switch (position) {

            case 0:
                break;
            case 1:
                break;
        }
    }

    /**
     * Serves both as the spinner's data source and as its selection listener, so selection
     * handling shares giftNames' indexing.
     */
    class GiftSpinnerAdapter extends BaseAdapter implements Spinner.OnItemSelectedListener {


        private LayoutInflater inflater;

        public GiftSpinnerAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return giftNames.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return giftNames.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SpinnerHolder holder;

            // A recycled row already has its SpinnerHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {

                // With a null parent the root layout params in spinner_style are not applied.
                convertView = inflater.inflate(R.layout.spinner_style, null);

                holder = new SpinnerHolder();

                holder.label = (TextView) convertView.findViewById(R.id.spinner_text);

                convertView.setTag(holder);

            } else {

                holder = (SpinnerHolder) convertView.getTag();
            }
            holder.label.setText(giftNames.get(position));


            return convertView;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Context context = getContext();
            // The raw array is read each time, and position indexes it directly because giftNames
            // was built from it in the same order; position 2 gives the second amount,
            // unformatted.
            String[] values = context.getResources().getStringArray(
                    R.array.giftCard);
            // Position 0 is the placeholder and opens nothing. This keeps the reset below
            // harmless, since setSelection(0) reports position 0 back to this method.
            if (position == 0) {

            } else {
                openCashOut(1, values[position]);
            }
            // Go back to the placeholder entry so the same card can be picked again
            parent.setSelection(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    /**
     * The amount goes under "out_cash" and the type under "type". Starting from the fragment with
     * request code 0 routes the result back to this fragment. The no-animation flag and
     * overridePendingTransition(0, 0) together suppress the opening transition.
     */
    public void openCashOut(int type, String cashOut) {
        Intent intent = new Intent(getActivity(), CashOutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("out_cash", cashOut);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(0, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Caches the label view of one spinner row in its tag, for reuse in getView.
     */
    static class SpinnerHolder {
        TextView label;
    }


}
