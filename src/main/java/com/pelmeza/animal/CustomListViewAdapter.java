/*
 * Feeds a map of answer text to integer value into a ListView. Each row shows a key and carries
 * its value as the TextView's tag, which QuestionAnswerFragment's click handler reads back. The
 * map is copied once, at construction, into two parallel lists that getItem() indexes.
 */
package com.pelmeza.animal;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomListViewAdapter extends BaseAdapter
{
    private HashMap<String, Integer> answers;
    private static LayoutInflater inflater = null;

    private List<String> keyset = new ArrayList<>();
    private List<Integer> valueSet = new ArrayList<>();

    public CustomListViewAdapter(Context applicationContext, HashMap<String, Integer> answers)
    {
        this.answers = answers;
        // Both lists walk keySet() and values() of the same unchanged map, so index i of one pairs
        // with index i of the other.
        for (String key : this.answers.keySet()) {
            keyset.add(key);
        }
        for (Integer value : this.answers.values()) {
            valueSet.add(value);
        }
        inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return answers.size(); }

    @Override
    public Pair<String, Integer> getItem(int position) { return new Pair<>(keyset.get(position), valueSet.get(position)); }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        Pair<String, Integer> item =  getItem(i);

        // A recycled row already holds its ViewHolder in its tag, so findViewById() runs only when
        // a row is first inflated.
        if(view == null) {
            view = inflater.inflate(R.layout.answers_row, null);

            holder = new ViewHolder();
            holder.answerTextview = view.findViewById(R.id.answer_textview_answers_row);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // Shows the key and hides the value in the tag. For example, the entry "Red" → 3 gives a
        // row reading Red with tag 3.
        holder.answerTextview.setText(String.valueOf(item.first));
        holder.answerTextview.setTag(item.second);

        return view;
    }

    class ViewHolder {
        TextView answerTextview;
    }
}
