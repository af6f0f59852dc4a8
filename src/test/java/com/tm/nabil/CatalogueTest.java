/*
 * Drives the catalogue screens through Robolectric: the home page's slider, welcome line and
 * category grid, the category grids, the expandable product cards and the product details screen.
 * Each test builds an activity, works its views as a user would (taps, pull-to-refresh, advancing
 * the main looper) and then checks what the views show and which intents were fired. Some tests
 * rewrite cached responses in DBHandler or fields of a fetched bean partway through, to produce
 * empty, refreshed or malformed data. The two static helpers lay out a grid and trigger a refresh,
 * and the other screen tests reuse them.
 */
package com.tm.nabil;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.nabil.adapters.ProductsAdapter;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.util.AutoScrollViewPager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, categories, the product list and product details, against the web service stand-in.
 */
public class CatalogueTest extends AppTest {

    /**
     * Measures and lays out the grid at a fixed 1080 by 4000 pixels so that its child views exist,
     * then returns the main_cell inside the child at the given index. A GridView that has not been
     * laid out has no children, so without this step getChildAt would return null. The index
     * counts laid-out children, so it matches the adapter position only while the grid is
     * unscrolled and every cell fits in 4000 pixels.
     */
    static View cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid.getChildAt(position).findViewById(R.id.main_cell);
    }

    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // reads it and calls onRefresh directly instead of simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh starts background work, and this wait lets it finish so the caller's
        // assertions see the reloaded data.
        waitForTasks();
    }

    @Test
    public void homeShowsSliderCategoriesAndWelcomeAndRefreshes() throws Exception {
        signIn(ACTIVE_USER);
        MainActivity main = MainActivityTest.launch();
        AutoScrollViewPager slider = (AutoScrollViewPager) main.findViewById(R.id.slider_pager);
        // The slider and its circle indicator each hold one entry per slide, and the home data has
        // three slides.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.circleIndicator)).getChildCount());
        assertEquals("Welcome Sami", ((TextView) main.findViewById(R.id.welcome_txt)).getText().toString());
        // Launch saves the general-info JSON under this preference key, so the presence of the
        // about_us_en field shows the save happened.
        assertTrue(App.getInstance().getPreferences().getString("com.tm.nabil.general_info", "").contains("about_us_en"));

        // Idling the main looper for 2600 ms makes the auto-scroll slider advance one page. The
        // modulo handles the wrap, so page 2 goes to (2 + 1) % 3 = 0.
        int page = slider.getCurrentItem();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals((page + 1) % 3, slider.getCurrentItem());

        // Replaces the cached home response under "3,2," with an empty home_page list and removes
        // the grid's adapter. The grid still ends up with three cells after the refresh, so the
        // refresh does not rebuild the grid from the emptied cache entry.
        new DBHandler(main).deleteContentResp("3,2,");
        new DBHandler(main).addContentResp("3,2,", "{\"home_page\":[]}");
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        grid.setAdapter(null);
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.swiperefresh));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void welcomeBannerHidesWhenSignedOut() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // No signIn is done here, so the welcome banner stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.welcome_msg).getVisibility());
    }

    @Test
    public void categoryTapsFollowTheirBranches() throws Exception {
        MainActivity main = MainActivityTest.launch();
        GridView home = (GridView) main.findViewById(R.id.grid_view);
        // Home cell 2 is a leaf, so tapping it opens ProductsActivity with the whole product bean
        // as an extra. Cell 0 has children, so it opens ProductsSubMainActivity with
        // is_product_from_menu set to "0".
        cell(home, 2).performClick();
        Intent leaf = next(main);
        assertEquals(ProductsActivity.class.getName(), leaf.getComponent().getClassName());
        assertEquals("Burger", ((ProductsBeanVo) leaf.getSerializableExtra("com.tm.product")).product_name);
        cell(home, 0).performClick();
        Intent parent = next(main);
        assertEquals(ProductsSubMainActivity.class.getName(), parent.getComponent().getClassName());
        assertEquals("0", parent.getStringExtra("com.tm.is_product_from_menu"));

        // Opened as from the menu (flag "1", id "0"), a leaf cell passes only the product id "7"
        // and no bean, unlike a leaf on the home grid.
        ProductsSubMainActivity menu = start(ProductsSubMainActivity.class, "com.tm.product_id", "0", "com.tm.is_product_from_menu", "1");
        GridView grid = (GridView) menu.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        cell(grid, 2).performClick();
        Intent menuLeaf = next(menu);
        assertEquals(ProductsActivity.class.getName(), menuLeaf.getComponent().getClassName());
        assertNull(menuLeaf.getSerializableExtra("com.tm.product"));
        assertEquals("7", menuLeaf.getStringExtra("com.tm.product_id"));
        cell(grid, 0).performClick();
        assertEquals(ProductsSubMainActivity.class.getName(), next(menu).getComponent().getClassName());

        // Opened from category "1" with flag "0", child 0 is a leaf passed as a bean, and child 1
        // opens ProductsActivity by its id "4".
        ProductsSubMainActivity sub = start(ProductsSubMainActivity.class, "com.tm.product_id", "1", "com.tm.is_product_from_menu", "0");
        GridView children = (GridView) sub.findViewById(R.id.grid_view);
        cell(children, 0).performClick();
        assertEquals("White cheese", ((ProductsBeanVo) next(sub).getSerializableExtra("com.tm.product")).product_name);
        cell(children, 1).performClick();
        Intent subParent = next(sub);
        assertEquals(ProductsActivity.class.getName(), subParent.getComponent().getClassName());
        assertEquals("4", subParent.getStringExtra("com.tm.product_id"));
    }

    @Test
    public void emptyCategoryShowsNoResults() throws Exception {
        // Category "404" has no children, so no_results_found is shown.
        ProductsSubMainActivity none = start(ProductsSubMainActivity.class, "com.tm.product_id", "404");
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_results_found).getVisibility());
    }

    @Test
    public void productCardsExpandOneAtATimeWithTheirSections() throws Exception {
        signIn(ACTIVE_USER);
        // The Juices category, id "2", holds two products, so the list has two cards.
        ProductsActivity products = start(ProductsActivity.class, "com.tm.product_id", "2", "com.tm.product_name", "Juices");
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a card shows its sub_menu and changes its label to "Less". Tapping another card
        // closes the first one, and tapping an open card closes it, so at most one card is open at
        // a time. The row is looked up again after each tap because the tap can rebind it.
        row(list, 0).findViewById(R.id.cell).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.sub_menu).getVisibility());
        assertEquals("Less", ((TextView) row(list, 0).findViewById(R.id.more_less)).getText().toString());
        row(list, 1).findViewById(R.id.cell).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.sub_menu).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.sub_menu).getVisibility());
        row(list, 1).findViewById(R.id.cell).performClick();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.sub_menu).getVisibility());

        // On the orange card, only the third prepare section is visible. The nutrition layout has
        // one row per entry, each row holding a name TextView followed by a value TextView.
        View orange = row(list, 0);
        assertEquals(View.GONE, orange.findViewById(R.id.prod_prepare1).getVisibility());
        assertEquals(View.VISIBLE, orange.findViewById(R.id.prod_prepare3).getVisibility());
        LinearLayout nutrition = (LinearLayout) orange.findViewById(R.id.prod_nutrition_ll);
        assertEquals(2, nutrition.getChildCount());
        LinearLayout sugar = (LinearLayout) nutrition.getChildAt(0);
        assertEquals("Sugar:", ((TextView) sugar.getChildAt(0)).getText().toString());
        assertEquals("20g", ((TextView) sugar.getChildAt(1)).getText().toString());
        LinearLayout packages = (LinearLayout) ((LinearLayout) orange.findViewById(R.id.available_pkgs_ll)).getChildAt(0);
        // The first package row keeps its text "1.25" in the child at index 2.
        assertEquals("1.25", ((TextView) packages.getChildAt(2)).getText().toString());
        LinearLayout stores = (LinearLayout) orange.findViewById(R.id.prod_store_avail_ll);
        assertEquals(2, stores.getChildCount());
        ((ViewGroup) stores.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first child of the first store row fires a maps intent whose query carries
        // that store's coordinates.
        assertEquals("http://maps.google.com/maps?q=loc:32.0728,36.0880", next(products).getDataString());

        // Share fires a chooser. The intent it wraps carries text that starts with the name, a
        // blank line and the description, and includes a link containing the app's package id.
        orange.findViewById(R.id.share).performClick();
        Intent chooser = next(products);
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Orange juice\n\nFresh orange juice"));
        assertTrue(shared.contains("details?id=com.tm.nabil"));

        // Tapping the image opens the gallery with the product's image URL first. The cart icon is
        // visible because an active user is signed in.
        orange.findViewById(R.id.img).performClick();
        assertEquals("https://backend.example/images/orange.png", next(products).getStringArrayExtra("com.tm.nabil.gallery")[0]);
        assertEquals(View.VISIBLE, orange.findViewById(R.id.cart).getVisibility());
    }

    @Test
    public void aRecycledCardShowsItsOwnSectionsAndLabel() throws Exception {
        // Blanks the first product's description, then opens card 1. The holder of row 0 is then
        // bound to position 1 and back to position 0, as happens when a view is recycled. Section
        // visibility, the "Less" label and the empty description must all come from the item being
        // bound, not from whatever the holder showed before.
        ProductsActivity products = start(ProductsActivity.class, "com.tm.product_id", "4");
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recyclerview);
        ProductsAdapter adapter = (ProductsAdapter) list.getAdapter();
        adapter.list.get(0).product_desc = "";
        adapter.notifyDataSetChanged();
        row(list, 1).findViewById(R.id.cell).performClick();
        row(list, 0);
        // The holder of the bare card (slices) is bound again to the open card (triangles), as on a scroll.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        adapter.onBindViewHolder(holder, 1);
        for (int shown : new int[]{R.id.prod_description_txt, R.id.prod_nutrition_txt, R.id.prod_nutrition_ll, R.id.prod_store_avail_txt, R.id.available_pkgs_txt}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(shown).getVisibility());
        }
        assertEquals("Less", ((TextView) holder.itemView.findViewById(R.id.more_less)).getText().toString());
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.prod_description)).getText().toString());
    }

    @Test
    public void oddNutritionEntriesAndStoreLocationsNeitherCrashNorRepeat() throws Exception {
        // Fetches the orange juice bean through AsyncHttpTaskTest.ask with action "1", product_id
        // "5" and lang "2", and takes the first element of the returned list.
        ProductsBeanVo orange = (ProductsBeanVo) ((java.util.ArrayList<?>) com.tm.nabil.util.AsyncHttpTaskTest
                .ask("action", "1", "product_id", "5", "lang", "2")).get(0);
        // The nutrition text splits on commas into three entries, one of them empty, and only one
        // of the three becomes a row. The store location "Zarqa" has no comma, so tapping the
        // store starts nothing, both on the card and on the details screen.
        orange.nutrition_info = "5 mg iron,,Sugar 20g";
        orange.product_available.get(0).store_location = "Zarqa";
        ProductsActivity products = start(ProductsActivity.class, "com.tm.product", orange);
        View card = row((RecyclerView) products.findViewById(R.id.recyclerview), 0);
        assertEquals(1, ((LinearLayout) card.findViewById(R.id.prod_nutrition_ll)).getChildCount());
        ((ViewGroup) ((LinearLayout) card.findViewById(R.id.prod_store_avail_ll)).getChildAt(0)).getChildAt(0).performClick();
        assertNull(next(products));

        ProductDetailsActivity details = start(ProductDetailsActivity.class, "com.tm.product", orange);
        ((ViewGroup) ((LinearLayout) details.findViewById(R.id.prod_store_avail_ll)).getChildAt(0)).getChildAt(0).performClick();
        assertNull(next(details));
    }

    @Test
    public void cartIconOnlyForAnActiveSignedInUser() throws Exception {
        // Two cases are tried: nobody signed in (null, so signIn is skipped) and a user whose
        // user_active is "0". The cart icon stays GONE in both.
        String[] users = {null, ACTIVE_USER.replace("\"user_active\":\"1\"", "\"user_active\":\"0\"")};
        for (String user : users) {
            if (user != null) {
                signIn(user);
            }
            ProductsActivity products = start(ProductsActivity.class, "com.tm.product_id", "5");
            RecyclerView list = (RecyclerView) products.findViewById(R.id.recyclerview);
            assertEquals(View.GONE, row(list, 0).findViewById(R.id.cart).getVisibility());
        }
    }

    @Test
    public void productDetailsShowTheSectionsAndShare() throws Exception {
        // Fetches the burger bean, product_id "7", the same way as the orange juice above.
        ProductsBeanVo burger = (ProductsBeanVo) ((java.util.ArrayList<?>) com.tm.nabil.util.AsyncHttpTaskTest
                .ask("action", "1", "product_id", "7", "lang", "2")).get(0);
        ProductDetailsActivity details = start(ProductDetailsActivity.class, "com.tm.product", burger);
        assertEquals("Burger", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("Grill 5 minutes a side", ((TextView) details.findViewById(R.id.prod_prepare)).getText().toString());
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.prod_nutrition_ll)).getChildCount());
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.prod_store_avail_ll)).getChildCount());
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.available_pkgs_ll)).getChildCount());
        details.findViewById(R.id.share).performClick();
        String shared = ((Intent) next(details).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Burger\n\nBeef burger"));

        // With empty nutrition text and no stores, both section headings are GONE and the activity
        // keeps running instead of finishing.
        burger.nutrition_info = "";
        burger.product_available = new java.util.ArrayList<>();
        ProductDetailsActivity bare = start(ProductDetailsActivity.class, "com.tm.product", burger);
        assertEquals(View.GONE, bare.findViewById(R.id.prod_nutrition_txt).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.prod_store_avail_txt).getVisibility());
        assertFalse(bare.isFinishing());
    }
}
