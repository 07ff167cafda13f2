/*
 * Lists the user's courses and opens a course's detail screen when one is tapped. onCreateView
 * requests the data from MyTrainingPresenter and sets up an adapter whose click listener is this
 * fragment. setData shows an empty-state label for an empty list and hands the list to the
 * adapter. It also keeps its own reference to the list so onItemClick can look up the tapped
 * position.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.fragment.BaseFragment;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.UIManger;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;

import java.util.ArrayList;

@RequiresPresenter(MyTrainingPresenter.class)
public class MyTrainingFragment extends BaseFragment<MyTrainingPresenter> implements MyTrainingAdapter.MyItemClickListener {

    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.list_training)
    RecyclerView listTraining;
    private ArrayList<CourseEntity> data;
    private MyTrainingAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_training, container, false);
        ButterKnife.bind(this, view);
        getPresenter().getData();

        adapter = new MyTrainingAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        listTraining.setLayoutManager(new LinearLayoutManager(getActivity()));
        listTraining.setAdapter(adapter);

        return view;
    }

    public void setData(ArrayList<CourseEntity> data) {
        // data must be non-null; the presenter replaces a null response with an empty list.
        if (data.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        // The same list is kept here and given to the adapter, so adapter positions index it
        // directly.
        this.data = data;
        adapter.setData(data);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // postion is the tapped holder's layout position within the list passed to setData.
        UIManger.jump2CourseDetail(getActivity(), data.get(postion));
    }
}
