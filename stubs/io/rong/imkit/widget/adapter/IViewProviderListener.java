// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.widget.adapter.IViewProviderListener), not served by Maven Central.
// Handed to item providers so an item can tell its list about a click on one of its parts.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);
}
