/*
 * Tests MultiTypeAdapter's item handling and ListPaging's page counting against Screen, a
 * CommonList whose bindDataList records each page asked for and returns a new MutableLiveData. The
 * test answers each page by setting a value on that LiveData, so every load must be answered
 * before the next one is made.
 */
package com.cytalor.common.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.base.widget.view.MultiTypeLayout;
import com.cytalor.common.adapter.BaseItemViewBinder;
import com.cytalor.common.adapter.MultiTypeAdapter;
import com.cytalor.common.api.ApiResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list adapter and the list bases' paging rules. */
@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {

    static class Row extends BaseItemViewBinder<String> {
        /**
         * Borrows an existing layout so the rows can be inflated.
         */
        @Override public int getLayoutRes() { return com.cytalor.zyb.R.layout.dialog_progress; }
    }

    /** A list whose pages are answered by the test. */
    static class Screen implements CommonList<String> {
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        final List<Integer> asked = new ArrayList<>();
        /**
         * Replaced on each bindDataList, so it always holds the pending answer of the latest load.
         */
        MutableLiveData<ApiResponse<List<String>>> answer;
        final MultiTypeLayout status;
        Screen(Activity a) { status = new MultiTypeLayout(a); }
        @Override public MultiTypeAdapter getMultiTypeAdapter() { return adapter; }
        @Override public RecyclerView bindRecyclerView() { return null; }
        @Override public SmartRefreshLayout bindSmartRefreshLayout() { return null; }
        @Override public MultiTypeLayout bindMultiTypeLayout() { return status; }
        @Override public void onAdapterRegister() { adapter.register(String.class, new Row()); }
        @Override public LiveData<ApiResponse<List<String>>> bindDataList(int page) { asked.add(page); answer = new MutableLiveData<>(); return answer; }
        /**
         * Always true, so paging keeps asking for pages until an empty one arrives.
         */
        @Override public boolean isLoadNextPage() { return true; }
        @Override public boolean hasListFixedSize() { return false; }
        @Override public void refreshListData(List<? extends String> items) { adapter.setItems(items); }
        @Override public void loadListData(List<? extends String> items) { adapter.addItems(items); }
    }

    @Test
    public void adapterRegistersSetsAndRemovesRows() {
        Activity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(String.class, new Row());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setItems(Arrays.asList("a", "b", "c"));
        // Adding to the list from getItems shows up in the adapter's items.
        adapter.getItems().add("d");
        adapter.removeItem(0);
        // An index past the end removes nothing, leaving b, c, d.
        adapter.removeItem(9);
        assertEquals(Arrays.asList("b", "c", "d"), adapter.getItems());
        // Setting null empties the adapter.
        adapter.setItems(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void pagesAppendUntilAnEmptyPageEndsTheList() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Screen screen = new Screen(activity);
        ListPaging<String> paging = new ListPaging<>(screen, activity);
        paging.setUp(new LinearLayoutManager(activity));

        // Trace: the refresh asks page 1 and gets a, b; the next load asks page 2 and gets c; page
        // 3 comes back empty and adds nothing, and the page stays 3.
        paging.load(true);
        screen.answer.setValue(ApiResponse.Companion.success(null, Arrays.asList("a", "b"), 1));
        paging.load(false);
        screen.answer.setValue(ApiResponse.Companion.success(null, Arrays.asList("c"), 1));
        paging.load(false);
        screen.answer.setValue(ApiResponse.Companion.success(null, new ArrayList<String>(), 1));
        assertEquals(Arrays.asList(1, 2, 3), screen.asked);
        assertEquals(Arrays.asList("a", "b", "c"), screen.adapter.getItems());
        assertEquals(3, paging.getPage());

        // Taken off the window and put back, as a list scrolls it out and in: its views stay.
        activity.setContentView(screen.status);
        ((ViewGroup) screen.status.getParent()).removeView(screen.status);
        // After detaching and reattaching, a refresh asks page 1 again; its empty answer resets
        // the page to 1, empties the adapter and shows the empty view.
        activity.setContentView(screen.status);
        paging.load(true);
        screen.answer.setValue(ApiResponse.Companion.success(null, new ArrayList<String>(), 1));
        assertEquals(1, paging.getPage());
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.status.getEmptyView().getVisibility());
    }
}
