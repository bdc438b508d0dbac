package com.selnolin.biotime.base;

/** An announcement row; ApprovalsActivity only keeps a list of them. */
public class AnnouncementM {
}
