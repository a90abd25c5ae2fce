/*
 * Inflates an Android XML layout into a ViewGroup sized to the engine window, keeps it in the
 * static sView, and then places engine Nodes at chosen points of views found in it. loadLayout
 * must run before any bindNode, which uses sView without a null check. After releaseView, bindNode
 * throws NullPointerException until a layout is loaded again. View coordinates grow downward from
 * the top-left, so each y is flipped by subtracting it from the window height.
 */
package com.garrotia.wy.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;

/**
 * 用于通过XML来布局添加的View，注意：如果使用此类，则最好在添加View的应用程序中释放掉View
 */
public class LayoutUtil {
	
	/**
	 * 所有添加的View的根布局
	 */
	private static ViewGroup sView;
	
	/**
	 * 解析XML布局文件，注意：如果使用此类，则最好在添加View的应用程序中释放掉View
	 * @param resId 一般都是传入 R.layout.you_xml_layout
	 */
	public static void loadLayout(int resId)
	{
		Context c=Director.getInstance().getContext();
        // The cast requires the layout's root element to be a ViewGroup; a layout whose root is a
        // single plain view throws ClassCastException.
        sView = (ViewGroup) LayoutInflater.from(c).inflate(resId, null);
        
        /** 重新计算布局 */
        WYSize s = Director.getInstance().getWindowSize();
        // The tree is never attached to a window, so measure and layout are called by hand;
        // without them getLeft, getTop, getRight and getBottom would all read 0.
        sView.measure(MeasureSpec.makeMeasureSpec((int)s.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)s.height, MeasureSpec.EXACTLY));
        sView.layout(0, 0, (int)s.width, (int)s.height);
	}
	
	/**
	 * Package-private overloads that take a native node handle, wrap it with Node.from and forward
	 * the rest.
	 */
	static void bindNode(int nodeP, int viewId)
	{
		Node node= Node.from(nodeP);
		bindNode(node, viewId);
	}
	
	static void bindNode(int nodeP, int viewId,boolean absolute)
	{
		Node node= Node.from(nodeP);
		bindNode(node, viewId,absolute);
	}
	
	static void bindNode(int nodeP, int viewId,int gravity,boolean absolute)
	{
		Node node= Node.from(nodeP);
		bindNode(node, viewId,gravity,absolute);
	}
	
	/**
	 * 将布局文件中的某个元素(View)与节点(Node)绑定(重合),注意:默认View中心与node中心重合，
	 * 如果你想重合View的其它部位，请使用bindNode(Node, int, int, boolean)
	 * @param node 需要与窗口视图重合的节点
	 * @param viewId 窗口视图ID
	 */
	public static void bindNode(Node node, int viewId)
	{
		bindNode(node, viewId, Gravity.CENTER, false);
	}
	
	/**
	 * 将布局文件中的某个元素(View)与节点(Node)绑定(重合),注意:默认View中心与node中心重合，
	 * 如果你想重合View的其它部位，请使用bindNode(Node, int, int, boolean)
	 * @param node 需要与窗口视图重合的节点
	 * @param viewId 窗口视图ID
	 * @param absolute 为true时只使用View相对父布局的位置，不累加各级父布局的偏移
	 */
	public static void bindNode(Node node, int viewId,boolean absolute)
	{
		bindNode(node, viewId, Gravity.CENTER, absolute);
	}
	
	/**
	 * 将布局文件中的某个元素(View)与节点(Node)绑定(重合)
	 * @param node 需要与窗口视图重合的节点
	 * @param viewId 窗口视图ID
	 * @param gravity 需要绑定到视图窗口的部位(详见Gravity)，如：Gravity.RIGHT|Gravity.CENTER_VERTICAL绑定视图的右侧，其
	 *                Y坐标与视图的上下中间点取齐
	 * @param absolute View的位置都是相对父布局而言的，所以，如果是嵌套的布局，则需要将此参数设置为false,
	 *        以累加各级父布局的偏移得出全局位置；反之，则可以将此设置为true, 可以获得少量的性能
	 */
	public static void bindNode(Node node, int viewId, int gravity, boolean absolute)
	{
        // An id not found in the layout leaves the node where it was.
        View v = sView.findViewById(viewId);
        if(v!=null){
	        WYSize s = Director.getInstance().getWindowSize(); 
	        
	        int l = v.getLeft();
	        int r = v.getRight();
	        int t = v.getTop();
	        int b = v.getBottom();
	        
	        if(!absolute)
	        {
        		ViewGroup p = (ViewGroup) v.getParent();
	        	// Adds each ancestor's left and top. The walk ends at the inflated root, which has
	        	// no parent and whose offsets are 0 from layout(0, 0, ...).
	        	while(null != p)
	        	{
	        		int m = p.getLeft();
	        		int n = p.getTop();
	        		
	        		l += m;
	     	        t += n;
	     	        r += m;
	     	        b += n;
        			p = (ViewGroup) p.getParent();
	        	}
	        }
	        // Only these nine combinations move the node, and any other gravity value is ignored.
	        // For a window 800 high and a view with top 100 and bottom 200, CENTER gives y 800 -
	        // 150 = 650. Centers use integer division, so an odd l+r rounds down.
	        switch(gravity)
	        {
		        case Gravity.CENTER:
		        	node.setPosition((l+r)/2,s.height-(b+t)/2);
		        	break;
		        case Gravity.CENTER_HORIZONTAL|Gravity.TOP:
		        	node.setPosition((l+r)/2,s.height-t);
		        	break;
		        case Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM:
		        	node.setPosition((l+r)/2,s.height-b);
		        	break;
		        case Gravity.LEFT|Gravity.CENTER_VERTICAL:
		        	node.setPosition(l,s.height-(b+t)/2);
		        	break;
		        case Gravity.LEFT|Gravity.BOTTOM:
		        	node.setPosition(l,s.height-b);
		        	break;
		        case Gravity.LEFT|Gravity.TOP:
		        	node.setPosition(l,s.height-t);
		        	break;
		        case Gravity.RIGHT|Gravity.BOTTOM:
		        	node.setPosition(r,s.height-b);
		        	break;
		        case Gravity.RIGHT|Gravity.CENTER_VERTICAL:
		        	node.setPosition(r,s.height-(b+t)/2);
		        	break;
		        case Gravity.RIGHT|Gravity.TOP:
		        	node.setPosition(r,s.height-t);
		        	break;
	        }
        }
	}
	
	/**
	 * 释放可以添加的View，方便垃圾回收，注意，使用此类之后，最好使用这种进行释放应用程序引用的View对象
	 */
	public static void releaseView()
	{
		sView = null;
	}
	
}
