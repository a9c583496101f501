package com.ogury.analytics;

/**
 * The server loop's settings, handed to each writer and pending report sender. No setting is read
 * yet.
 */
public class ReportType {
}
