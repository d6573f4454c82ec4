/*
 * Data binding mapper whose only shown work is collectDependencies. That method returns a new list
 * of two mappers each time: the androidx base adapters mapper and the one from com.chad.library.
 */
package com.ralrator.calligraphy.practice;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  static {
    new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> results = new ArrayList<>(2);
    results.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    results.add(new com.chad.library.DataBinderMapperImpl());
    return results;
  }
}
