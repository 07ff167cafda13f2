/*
 * Lists the member's training courses. onCreateView builds the CourseAdapter and the list, and
 * onResume asks TrainingPresenter to load. The presenter hands the courses back through setData. A
 * tap looks up the course in the stored list and opens its detail screen through UIManger. setData
 * gives the same list to the fragment and the adapter, so tap positions match the rows shown.
 */
package com.talmevia.cloud.yoga_x.training;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.fragment.BaseFragment;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.UIManger;
import com.talmevia.cloud.yoga_x.course.CourseAdapter;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;

import java.util.ArrayList;

/**
 * First tab: the courses the member has still to practise; a tap opens the course.
 */
@RequiresPresenter(TrainingPresenter.class)
public class TrainingFragment extends BaseFragment<TrainingPresenter> implements CourseAdapter.MyItemClickListener {

    @BindView(R.id.list_training)
    RecyclerView listTraining;
    private ArrayList<CourseEntity> data;
    private CourseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training, container, false);
        // Binding has to come first, because listTraining stays unset until ButterKnife fills it.
        ButterKnife.bind(this, view);
        adapter = new CourseAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        listTraining.setLayoutManager(new LinearLayoutManager(getActivity()));
        listTraining.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloads each time the tab comes back, so a course practised meanwhile drops out
        getPresenter().getData();
    }

    public void setData(ArrayList<CourseEntity> data) {
        this.data = data;
        adapter.setData(data);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Relies on setData having run, since data stays null until the first load answers.
        UIManger.jump2CourseDetail(getActivity(), data.get(postion));
    }
}
