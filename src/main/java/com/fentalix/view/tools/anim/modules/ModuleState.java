/*
 * Plain mutable holder of one module's animatable values, with public fields.
 */
package com.fentalix.view.tools.anim.modules;

/**
 * 模块的可动画属性（设计尺寸单位）：位置、大小、透明度、旋转角度和图片帧。
 */
public class ModuleState {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha;
	public int rotation;
	public int frame;
}
