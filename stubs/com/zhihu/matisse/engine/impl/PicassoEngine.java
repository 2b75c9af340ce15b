// Stand-in for Matisse's PicassoEngine (com.zhihu.matisse.engine.impl): the image loader the
// picker's own grid would use; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}
