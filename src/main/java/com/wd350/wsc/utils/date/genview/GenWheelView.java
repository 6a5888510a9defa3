/*
 * Turns the data behind a wheel into one row view: setup finds the element at position i inside
 * whatever container it is given and passes it to the subclass's genBody, which builds or refills
 * the view. Most branches return what genBody returns. If the container type matches no branch,
 * the incoming view comes back unchanged.
 */
package com.wd350.wsc.utils.date.genview;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class GenWheelView implements IGenWheelView {
    @Override
    public View setup(Context context, int i, View view, ViewGroup parent, Object data) {
        if (data instanceof Object[]) {
            Object[] objectsData = (Object[]) data;
            view= this.genBody(context, view, objectsData[i], i);
        } else if (data instanceof ArrayList) {
            ArrayList<Object> ArrayListData = (ArrayList<Object>) data;
            view= this.genBody(context, view, ArrayListData.get(i), i);
        } else if (data instanceof LinkedHashMap) {
            LinkedHashMap<Object, Object> linkList = (LinkedHashMap<Object, Object>) data;
            // Each List value in the map takes size + 1 positions, and the first of them yields no
            // item. With lists of sizes 2 and 3, i = 1 and 2 give the first list's items, i = 3
            // gives null, and i = 4 gives the second list's first item. Non-List values take no
            // positions.
            int tempIndex = i;
            for (Map.Entry<Object, Object> entry : linkList.entrySet()) {
                if (entry.getValue() instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> linkedList = (List<Object>) entry.getValue();
                    if (tempIndex >= 1 && tempIndex <= linkedList.size()) {
                        return this.genBody(context, view, linkedList.get(tempIndex - 1), i);
                    }
                    tempIndex -= linkedList.size() + 1;
                }
            }
            // A position that lands on a section's first slot or past the end returns null, not a
            // view.
            return null;
        } else if (data instanceof Cursor) {
            Cursor cursor = (Cursor) data;
            // The cursor is moved to row i and then passed itself as the item, so genBody must
            // read the current row.
            cursor.moveToPosition(i);
            view= this.genBody(context, view, data, i);
        } else if (data instanceof SparseArray) {
            SparseArray<Object> sparseArray = (SparseArray<Object>) data;
            view= this.genBody(context, view, sparseArray.valueAt(i), i);
        } else if (data instanceof SparseBooleanArray) {
            SparseBooleanArray sparseArray = (SparseBooleanArray) data;
            // Looks up the value by the key at position i and passes it as a boxed Boolean.
            view= this.genBody(context, view, sparseArray.get(sparseArray.keyAt(i)), i);
        } else if (data instanceof SparseIntArray) {
            SparseIntArray sparseArray = (SparseIntArray) data;
            view= this.genBody(context, view, sparseArray.valueAt(i), i);
        } else if (data instanceof Vector) {
            Vector<Object> vector = (Vector<Object>) data;
            view= this.genBody(context, view, vector.get(i), i);
        } else if (data instanceof LinkedList) {
            LinkedList<Object> linkedList = (LinkedList<Object>) data;
            view= this.genBody(context, view, linkedList.get(i), i);
        }
        return view;
    }

    protected abstract View genBody(Context context, View view, Object obj, int index);
}
