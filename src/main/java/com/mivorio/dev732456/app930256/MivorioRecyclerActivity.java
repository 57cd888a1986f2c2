package com.mivorio.dev732456.app930256;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the grid screens: a DetachingRecyclerView laid out by a ColumnGridLayoutManager, over
 * the ad layout, showing the adapter that the subclass gives.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /** The column count asked of ColumnGridLayoutManager, which adapts it to the width. */
    private static final int REQUESTED_COLUMNS = 2;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeActivity();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, REQUESTED_COLUMNS));
        recyclerView.setAdapter(createAdapter());
    }

    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    protected abstract RecyclerView.Adapter createAdapter();
}
