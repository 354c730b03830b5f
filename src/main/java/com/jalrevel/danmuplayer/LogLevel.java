package com.jalrevel.danmuplayer;

/**
 * 日志打印级别
 */
public enum LogLevel {
	/**
	 * 日志信息
	 */
	i,
	/**
	 * 日志指示
	 */
	v,
	/**
	 * 日志警告
	 */
	w,
	/**
	 * 日志错误
	 */
	e,
	/**
	 * 日志调试
	 */
	d
}
