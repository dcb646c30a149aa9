package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 文件 上传
 */
@XStreamAlias("file")
public final class FileInput extends Widget
{
}
