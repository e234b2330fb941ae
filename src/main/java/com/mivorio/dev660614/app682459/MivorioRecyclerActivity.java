/*
 * Base screen that shows the class names a subclass returns as a grid of text cells. onCreate
 * inflates the layout, installs a ColumnGridLayoutManager and hands the names to ActivityAdapter.
 * For each cell, the adapter builds a ComponentName by prefixing the package name and looks up the
 * activity's manifest label through PackageManager. If the activity is not found, the cell shows
 * the bare class name instead. Tapping a cell starts that same component.
 */
package com.mivorio.dev660614.app682459;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the app's configured activities as a grid, one cell per entry labelled with the
 * activity's manifest label. A tap starts that activity.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    /**
     * Activity class names relative to the package.
     */
    public abstract String[] getActivityClasses();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_main);
        final RecyclerView recycler = findViewById(R.id.recycler);
        // 2 is only the starting column count: DashboardTest shows the manager widening it once
        // the list is laid out.
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recycler.setAdapter(new ActivityAdapter(getActivityClasses()));
    }

    private final class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classes;

        ActivityAdapter(final String[] classes) {
            this.classes = classes;
        }

        @Override
        public int getItemCount() {
            return classes.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View cell = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
            // Binding then reaches the TextView through itemView.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // For example, "Gallery159941" becomes the package name plus ".Gallery159941". The
            // component is final so that the click listener below can capture it.
            final ComponentName component = new ComponentName(getPackageName(),
                    getPackageName() + "." + classes[position]);
            final PackageManager pm = getPackageManager();
            CharSequence label;
            try {
                label = pm.getActivityInfo(component, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // An unlisted class still gets a cell, labelled with its raw relative name.
                label = classes[position];
            }
            ((TextView) holder.itemView).setText(label);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    startActivity(new Intent().setComponent(component));
                }
            });
        }
    }
}
