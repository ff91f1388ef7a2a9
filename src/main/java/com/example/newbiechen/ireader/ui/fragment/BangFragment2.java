/*
 * Shows one ranking list of up to five books in the fragment_bang layout. newInstance stores two
 * strings as arguments, and onCreate reads them into mParam1 and mParam2. onCreateView caches the
 * views and requests data with mParam2; the handler parses the ranking entry whose type matches
 * mParam1 and posts it to the UI thread for BuildTuiJian. Here the word count has no suffix, and
 * slots 2 to 5 show each book's description rather than its name; tapping a filled slot opens
 * BookDetailActivity for that book.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.brireren.dubu.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.TabFragmentModel;
import com.brireren.lotuspond.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BangFragment2 extends Fragment {

    /**
     * Log output from this class uses the BangFragment tag.
     */
    private static final String TAG="BangFragment";

    /**
     * Bundle keys shared by newInstance and onCreate: mParam1 selects the ranking entry by type,
     * and mParam2 is the request argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;




    /**
     * The framework recreates fragments through this empty constructor, so the values must travel
     * in the arguments Bundle that newInstance sets.
     */
    public BangFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BangFragment2.
     */
    public static BangFragment2 newInstance(String param1, String param2) {
        BangFragment2 fragment = new BangFragment2();
        Log.w(TAG, "newInstance: "+param2 );
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was not built through newInstance, getArguments is null and both
        // fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
        Log.w(TAG, "onCreate: "+mParam2+"   "+ mParam1);
    }
    /**
     * rootView is set in onCreateView, and initView looks up the fields below from it. Slot 1 has
     * cover, name, description, author, word count and status; slots 2 to 5 have cover,
     * description and author.
     */
    private View rootView;
    private RoundedImageView book_url;
    private TextView book_name;
    private TextView book_desc;
    private TextView author;
    private TextView words;
    private TextView book_status;
    private RoundedImageView book_url_2;
    private TextView book_desc_2;
    private TextView author_2;
    private RoundedImageView book_url_3;
    private TextView book_desc_3;
    private TextView author_3;
    private RoundedImageView book_url_4;
    private TextView book_desc_4;
    private TextView author_4;
    private RoundedImageView book_url_5;
    private TextView book_desc_5;
    private TextView author_5;
    /**
     * Must run after rootView is inflated and before BuildTuiJian, which writes into these fields
     * without looking them up again.
     */
    private void initView(){
        book_url=rootView.findViewById(R.id.book_url);
        book_name=rootView.findViewById(R.id.book_name);
        book_desc=rootView.findViewById(R.id.book_desc);
        author=rootView.findViewById(R.id.author);
        words=rootView.findViewById(R.id.words);
        book_status=rootView.findViewById(R.id.book_status);

        book_url_2=rootView.findViewById(R.id.book_url_2);
        book_desc_2=rootView.findViewById(R.id.book_desc_2);
        author_2=rootView.findViewById(R.id.author_2);

        book_url_3=rootView.findViewById(R.id.book_url_3);
        book_desc_3=rootView.findViewById(R.id.book_desc_3);
        author_3=rootView.findViewById(R.id.author_3);

        book_url_4=rootView.findViewById(R.id.book_url_4);
        book_desc_4=rootView.findViewById(R.id.book_desc_4);
        author_4=rootView.findViewById(R.id.author_4);

        book_url_5=rootView.findViewById(R.id.book_url_5);
        book_desc_5=rootView.findViewById(R.id.book_desc_5);
        author_5=rootView.findViewById(R.id.author_5);

    }

    /**
     * Fills slots in list order: item 0 fills the first slot, and item k fills slot k+1 only if
     * the list has more than k items. For example, a list of 2 fills slots 1 and 2 and leaves 3 to
     * 5 as the layout defines them; items past the fifth are ignored.
     */
    private void BuildTuiJian(List<TabFragmentModel> modelList){
        if(modelList==null||modelList.size()==0){
            return;
        }
        Log.w(TAG, "BuildTuiJian: "+modelList.size()+"   "+ mParam1);
        TabFragmentModel fragmentModel=modelList.get(0);
        Glide.with(getActivity()).load(fragmentModel.getBook_url()).into(book_url);
        book_name.setText(fragmentModel.getBook_name());
        book_desc.setText(fragmentModel.getDescription());
        author.setText(fragmentModel.getAuthor());
        // The word count is shown as Utils.toNumber formats it, with no unit suffix.
        words.setText(Utils.toNumber(Integer.valueOf(fragmentModel.getWords())));
        // A book_status of 0 shows 连载中; any other value shows 已完结.
        book_status.setText(fragmentModel.getBook_status()==0?"连载中":"已完结");
        // The listener captures this item, so a tap opens BookDetailActivity with the book id
        // converted to a string.
        rootView.findViewById(R.id.container_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailActivity.startActivity(getContext(),fragmentModel.getBook_id()+"");
            }
        });
        if(modelList.size()>=2){
            // Slots 2 to 5 are made visible only when there is data for them, and this method
            // never hides them again.
            rootView.findViewById(R.id.container_1).setVisibility(View.VISIBLE);
            TabFragmentModel fragmentModel_2=modelList.get(1);
            Glide.with(getActivity()).load(fragmentModel_2.getBook_url()).into(book_url_2);
            // The smaller slots show the description; the book name appears only in the first
            // slot.
            book_desc_2.setText(fragmentModel_2.getDescription());
            author_2.setText(fragmentModel_2.getAuthor());
            rootView.findViewById(R.id.container_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.startActivity(getContext(),fragmentModel_2.getBook_id()+"");
                }
            });
        }
        if(modelList.size()>=3){
            rootView.findViewById(R.id.container_2).setVisibility(View.VISIBLE);
            TabFragmentModel fragmentModel_3=modelList.get(2);
            Glide.with(getActivity()).load(fragmentModel_3.getBook_url()).into(book_url_3);
            book_desc_3.setText(fragmentModel_3.getDescription());
            author_3.setText(fragmentModel_3.getAuthor());
            rootView.findViewById(R.id.container_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.startActivity(getContext(),fragmentModel_3.getBook_id()+"");
                }
            });
        }
        if(modelList.size()>=4){
            rootView.findViewById(R.id.container_3).setVisibility(View.VISIBLE);
            TabFragmentModel fragmentModel_4=modelList.get(3);
            Glide.with(getActivity()).load(fragmentModel_4.getBook_url()).into(book_url_4);
            book_desc_4.setText(fragmentModel_4.getDescription());
            author_4.setText(fragmentModel_4.getAuthor());
            rootView.findViewById(R.id.container_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.startActivity(getContext(),fragmentModel_4.getBook_id()+"");
                }
            });
        }
        if(modelList.size()>=5){
            rootView.findViewById(R.id.container_4).setVisibility(View.VISIBLE);
            TabFragmentModel fragmentModel_5=modelList.get(4);
            Glide.with(getActivity()).load(fragmentModel_5.getBook_url()).into(book_url_5);
            book_desc_5.setText(fragmentModel_5.getDescription());
            author_5.setText(fragmentModel_5.getAuthor());
            rootView.findViewById(R.id.container_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.startActivity(getContext(),fragmentModel_5.getBook_id()+"");
                }
            });
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bang, container, false);
        // initView runs before the request starts, so the view fields are already set when
        // BuildTuiJian runs.
        initView();
        Log.w(TAG, "onCreateView: mParam2: "+ mParam2);
        // Each onCreateView call issues a new request; the result arrives in the handler below.
        MainHttp.getTuiJianData(mParam2, new ResponseHandler() {
            @Override
            public void onSuccess(String str) {
                Log.w(TAG, "onSuccess: 单个TAB数据: "+str);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    // Only code 0 is processed, and optInt reads a missing code as 0; a missing
                    // list or ranking ends processing with no change to the views.
                    if(jsonObject.optInt("code")==0){
                        JSONObject jsonObject1=jsonObject.optJSONObject("list");
                        if(jsonObject1==null){
                            return;
                        }
                        JSONArray ranking=jsonObject1.optJSONArray("ranking");
                        if(ranking==null){
                            return;
                        }
                        // Each entry whose type equals mParam1, ignoring case, is parsed with
                        // fastjson and posted. If several entries match, later BuildTuiJian runs
                        // overwrite the slots they fill.
                        for(int i=0;i<ranking.length();++i){
                            if(mParam1.equalsIgnoreCase(ranking.getJSONObject(i).getString("type"))){
                                Log.w(TAG, "onSuccess: 1111");
                                final List<TabFragmentModel> modelList= JSON.parseArray(ranking.getJSONObject(i).getJSONArray("data").toString(),TabFragmentModel.class);
                                // The fragment may have been detached while the request was running
                                if(getActivity()==null){
                                    return;
                                }
                                // runOnUiThread makes BuildTuiJian run on the main thread,
                                // whatever thread delivered the response.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BuildTuiJian(modelList);
                                    }
                                });

                            }
                        }

                    }
                } catch (JSONException e) {
                    // A malformed response, or an entry lacking type or data, throws
                    // JSONException; it is only printed, and the views keep their current content.
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving the layout's initial content in place.
            @Override
            public void onFailure(String msg) {

            }
        });
        return rootView;
    }
}
