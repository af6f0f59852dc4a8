/*
 * Robolectric tests for the add-to-cart dialog opened from a product list and for the cart screen.
 * A DBHandler on the same database is used to seed rows and to read back what the dialog and the
 * cart saved. Quantities, line totals and the overall total are compared as displayed text with
 * the currency. The last tests cover sending the order, the Arabic currency, an empty cart and an
 * order the service refuses.
 */
package com.tm.nabil;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tm.nabil.application.App;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.dialog.AddToCartDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Adding to the cart from a product card, and the cart screen with its order.
 */
public class CartTest extends AppTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Opens the dialog from the cart button of the first product row.
     */
    private static AddToCartDialog openDialog(RecyclerView list) {
        row(list, 0).findViewById(R.id.cart).performClick();
        return (AddToCartDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addToCartKeepsTheBoundsAndReplacesTheRow() throws Exception {
        signIn(ACTIVE_USER);
        // Opens the list with product id "3" as the extra.
        ProductsActivity products = start(ProductsActivity.class, "com.tm.product_id", "3");
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recyclerview);
        DBHandler db = new DBHandler(products);

        AddToCartDialog dialog = openDialog(list);
        // One minus reaches 0, so a new item starts at quantity 1. Adding 0 is refused with a
        // toast and the dialog stays open.
        dialog.findViewById(R.id.minus).performClick();
        assertEquals("0", text(dialog, R.id.quantity));
        dialog.findViewById(R.id.add).performClick();
        assertEquals("Choose a quantity of at least 1", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.plus).performClick();
        }
        // Three taps take 0 to 3, and 3 × 2.5 gives "7.5 JOD".
        assertEquals("7.5 JOD", text(dialog, R.id.total));
        dialog.findViewById(R.id.add).performClick();
        assertEquals(3, db.getCartByID(3).getProductQuantity());

        dialog = openDialog(list);
        // Reopening the dialog shows the quantity already in the cart.
        assertEquals("3", text(dialog, R.id.quantity));
        ((TextView) dialog.findViewById(R.id.quantity)).setText("100");
        dialog.findViewById(R.id.plus).performClick();
        // Plus does not go above 100.
        assertEquals("100", text(dialog, R.id.quantity));
        dialog.findViewById(R.id.minus).performClick();
        dialog.findViewById(R.id.add).performClick();
        // Adding again replaces the product's row with 99 rather than adding a second row.
        assertEquals(1, db.getCart().size());
        assertEquals(99, db.getCart().get(0).getProductQuantity());
    }

    @Test
    public void cartTotalsFollowTheButtonsAndTheOrderIsSent() throws Exception {
        signIn(ACTIVE_USER);
        DBHandler db = new DBHandler(org.robolectric.RuntimeEnvironment.getApplication());
        // Seeds 2 × 2.5 = 5 and 4 × 1.25 = 5, so the screen opens at "10 JOD", with no decimals
        // for a whole amount.
        db.addCart(3, "2.5", 2, "White cheese", "https://backend.example/images/white.png");
        db.addCart(5, "1.25", 4, "Orange juice", "https://backend.example/images/orange.png");
        CartActivity cart = start(CartActivity.class);
        TextView allTotal = (TextView) cart.findViewById(R.id.all_total);
        assertEquals("10 JOD", allTotal.getText().toString());
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.recyclerview);

        row(list, 0).findViewById(R.id.plus).performClick();
        // Plus takes row 0 from 2 to 3 (3 × 2.5 = 7.5), so the overall total becomes 7.5 + 5 =
        // 12.5.
        assertEquals("7.5 JOD", ((TextView) row(list, 0).findViewById(R.id.total)).getText().toString());
        assertEquals("12.5 JOD", allTotal.getText().toString());
        // Rebinding the row shows the quantity is also kept in the adapter's data, not only in the
        // view.
        list.getAdapter().notifyItemChanged(0);
        assertEquals("3", ((TextView) row(list, 0).findViewById(R.id.quantity)).getText().toString());
        row(list, 1).findViewById(R.id.minus).performClick();
        // Minus takes row 1 from 4 to 3 (3 × 1.25 = 3.75), so the overall total becomes 7.5 + 3.75
        // = 11.25.
        assertEquals("3.75 JOD", ((TextView) row(list, 1).findViewById(R.id.total)).getText().toString());
        assertEquals("11.25 JOD", allTotal.getText().toString());
        row(list, 1).findViewById(R.id.delete).performClick();
        // Deleting row 1 removes it from the total and from the database.
        assertEquals("7.5 JOD", allTotal.getText().toString());
        assertNull(db.getCartByID(5));

        cart.findViewById(R.id.buy).performClick();
        waitForTasks();
        // The one remaining row, product 3 with quantity 3, is sent as "3,3@" with the signed-in
        // user's id "1".
        assertEquals("3,3@", service.kept.get(0).get("prod_quan"));
        assertEquals("1", service.kept.get(0).get("user_id"));
        // After a successful order, the database, the list and the total are all empty.
        assertEquals(0, db.getCart().size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0 JOD", allTotal.getText().toString());
        assertTrue(shows(cart, "Sent successfully"));
    }

    @Test
    public void inArabicTheButtonsStillUpdateTheTotal() throws Exception {
        signIn(ACTIVE_USER);
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.app_lang", "ar").commit();
        new DBHandler(org.robolectric.RuntimeEnvironment.getApplication()).addCart(3, "2.5", 2, "White cheese", "");
        CartActivity cart = start(CartActivity.class);
        row((RecyclerView) cart.findViewById(R.id.recyclerview), 0).findViewById(R.id.plus).performClick();
        // In Arabic the total keeps its digits and takes the Arabic currency text.
        assertEquals("7.5 د.أ", ((TextView) cart.findViewById(R.id.all_total)).getText().toString());
    }

    @Test
    public void emptyCartAndRefusedOrderSaySo() throws Exception {
        signIn(ACTIVE_USER);
        CartActivity empty = start(CartActivity.class);
        // An empty cart shows its message when buy is tapped.
        empty.findViewById(R.id.buy).performClick();
        assertTrue(shows(empty, "Your cart is empty"));

        DBHandler db = new DBHandler(empty);
        // This row makes the service refuse the order.
        db.addCart(404, "1", 1, "Gone", "");
        CartActivity refused = start(CartActivity.class);
        refused.findViewById(R.id.buy).performClick();
        waitForTasks();
        assertTrue(shows(refused, "Sending failed, please try again"));
        // A refused order leaves the cart row in the database and the list still showing.
        assertEquals(1, db.getCart().size());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.recyclerview).getVisibility());
    }
}
