package com.dalsafen.jiedan.adapter;

import java.io.Serializable;

/**
 * 帖子的一张封面图
 */
public class Coverimg implements Serializable {
}
