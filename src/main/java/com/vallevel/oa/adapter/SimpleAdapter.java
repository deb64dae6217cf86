/*
 * Gives list adapters a shared data list with helpers that change it and notify the view right
 * away. Subclasses supply only getView and can use makeView to inflate layoutId.
 */
package com.vallevel.oa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleAdapter<E> extends BaseAdapter {
	protected Activity activity;
	protected List<E> data;
	protected int layoutId;
	public SimpleAdapter(List<E> data, Activity activity, int layoutId) {
		this.data=data;
		this.activity=activity;
		this.layoutId =layoutId;
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		if (!isEmpty(data))
			return data.size();
		return 0;
	}

	@Override
	public E getItem(int position) {
		if (!isEmpty(data))
			return data.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public boolean isEmpty(List<?> list){
		return null==list||list.size()==0;
	}
	
	public void addItems(List<E> list){
		data.addAll(getCount(), list);
		notifyDataSetChanged();
	}
	public void addItems(List<E> list,int index){
		data.addAll(index, list);
		notifyDataSetChanged();
	}
	public void addItem(E item,int index){
		data.add(index, item);
		notifyDataSetChanged();
	}
	/**
	 * Clears, then appends through addItems, which inserts at getCount(), now zero.
	 */
	public void reload(List<E> list){
		data.clear();
		addItems(list);
	}
	public void refresh(){
		// Notifies even while data is empty, so the view can show an empty list.
		notifyDataSetChanged();
	}
	/**
	 * Removes by equality, not by index: if duplicates exist, the first equal element is the one
	 * dropped.
	 */
	public void removeByPos(int pos){
		remove(getItem(pos));
	}
	public void remove(E item){
		data.remove(item);
		notifyDataSetChanged();
	}
	public void removeAll(){
		data.clear();
		notifyDataSetChanged();
	}
	
	public List<E> getDataSource(){
		return data;
	}
	
	/**
	 * Returns -1 when the item is absent or data is empty.
	 */
	public int getPosition(E item){
		if (!isEmpty(data))
			return data.indexOf(item);
		return -1;
	}
	
	/**
	 * Returns a subList view of at most size leading items, backed by data; for example, size 10
	 * on four items gives all four. An empty or null list gives null.
	 */
	public List<E> getNearbyList(int size){
		if (!isEmpty(data)) {
			if (size>data.size()) {
				return data.subList(0, data.size());
			}
			return data.subList(0, size);
		}
		return null;
	}
	
	
	public View makeView() {
		return LayoutInflater.from(activity).inflate(layoutId, null);
	}
	/**
	 * Passing the parent with attachToRoot false applies the root's layout parameters without
	 * adding the view to the parent.
	 */
	public View makeView(ViewGroup parent) {
		return LayoutInflater.from(activity).inflate(layoutId, parent, false);
	}
	public View makeView(int id) {
		return LayoutInflater.from(activity).inflate(id, null);
	}
	
	
	
}
