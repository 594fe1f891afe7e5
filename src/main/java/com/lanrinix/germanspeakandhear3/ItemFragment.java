/*
 * Builds one theory page from its fragment arguments: an optional picture at the top, followed by
 * a stack of text views. When the customPics flag is on, the picture's name comes from a
 * per-lesson string array. Otherwise it comes from the pattern lesson_N_P. The picture is shown
 * only if the resource exists and the lesson has no video id. The text argument is split on
 * "<inner-sep/>", and each piece is rendered as HTML in a code, note or plain layout chosen by the
 * tags it contains.
 */
package com.lanrinix.germanspeakandhear3;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Expects arguments holding a 1-based lesson number, an item position and the item text, and reads
 * them without null checks.
 */
public class ItemFragment extends Fragment {
    /**
     * Lesson number counted from 1, so it is read as index number - 1 in the types and videos
     * arrays.
     */
    public static final String ARG_NUMBER = "lesson_number";
    public static final String ARG_CUSTOM_PICS = "custom_pics";
    public static final String ARG_COUNT = "item_count";
    /**
     * Item position counted from 0, so it reads row position + 1 of the custom pictures array and
     * is the P in lesson_N_P.
     */
    public static final String ARG_POSITION = "item_position";
    public static final String ARG_TEXT = "item_text";

    public ItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theory_item, container, false);
        Bundle args = getArguments();

        LinearLayout theoryMainContainer = view.findViewById(R.id.theoryMainContainer);

        int res = 0;
        if (getResources().getBoolean(R.bool.customPics)) {
            int customPicsId = getResources().getIdentifier("Lesson_" + args.getInt(ARG_NUMBER), "array",
                    container.getContext().getPackageName());
            // The image name sits in column 1 of the row, or in column 2 when the first ";" field
            // of the lesson's type is "txt_txt2".
            int imageColumn = 1;
            String type = getResources().getStringArray(R.array.types)[args.getInt(ARG_NUMBER) - 1];
            if (type.split(";")[0].equals("txt_txt2"))
                imageColumn = 2;
            // For example, position 0 reads row 1, which is split on ";" to take the chosen
            // column.
            String customImage = getResources().getStringArray(customPicsId)[args.getInt(ARG_POSITION) + 1].split(";")[imageColumn];
            // getIdentifier returns 0 when no mipmap has that name, and a 0 here suppresses the
            // image.
            res = getResources().getIdentifier(customImage,
                    "mipmap", container.getContext().getPackageName());
        } else {
            // For example, lesson 3 at position 2 looks up the mipmap "lesson_3_2".
            res = getResources().getIdentifier("lesson_" + args.getInt(ARG_NUMBER) + "_" + args.getInt(ARG_POSITION),
                    "mipmap", container.getContext().getPackageName());
        }

        String videoId = "";
        // Lessons past the end of the videos array keep an empty id, so a 4-entry array leaves
        // lesson 5 without a video.
        if (getResources().getStringArray(R.array.videos).length > args.getInt(ARG_NUMBER) - 1) {
            videoId = getResources().getStringArray(R.array.videos)[args.getInt(ARG_NUMBER) - 1];
        }

        LinearLayout.LayoutParams theoryItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int theoryItemBottomMargin = getResources().getDimensionPixelSize(R.dimen.theory_item_left_margin);
        int theoryItemSideMargin = getResources().getDimensionPixelSize(R.dimen.lesson_pic_margin);
        theoryItemParams.setMargins(theoryItemSideMargin, 0, theoryItemSideMargin, theoryItemBottomMargin);

        // An image is added only when the resource was found and the video id is empty.
        if (res != 0 && videoId.equals("")) {
            ImageView itemImage = (ImageView) inflater.inflate(R.layout.theory_image_item, container, false);
            itemImage.setImageResource(res);
            itemImage.setVisibility(View.VISIBLE);
            theoryMainContainer.addView(itemImage, theoryItemParams);
        }

        // The text argument must be present, since split is called on it directly.
        String[] theoryTextItems = args.getString(ARG_TEXT).split("<inner-sep/>");
        // Text items drop the side margins; the image above keeps them in params of its own, since
        // addView keeps the params object, not a copy of its margins.
        theoryItemParams = new LinearLayout.LayoutParams(theoryItemParams);
        theoryItemParams.setMargins(0, 0, 0, theoryItemBottomMargin);
        for (String theoryTextItem : theoryTextItems) {
            View v;
            // "<code>" is tested before "<note>", so a piece that contains both gets the code
            // layout.
            if (theoryTextItem.contains("<code>")) {
                v = inflater.inflate(R.layout.theory_code_item, container, false);
            } else if (theoryTextItem.contains("<note>")) {
                v = inflater.inflate(R.layout.theory_note_item, container, false);
            } else {
                v = inflater.inflate(R.layout.theory_text_item, container, false);
            }
            TextView theoryItem = v.findViewById(R.id.theory_item);
            theoryItem.setText(Html.fromHtml(theoryTextItem));
            theoryMainContainer.addView(v, theoryItemParams);
        }
        return view;
    }
}
