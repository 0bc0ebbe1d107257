package com.renverel.sankhya.Models;

/**
 * One item of a learning category: its title, description and the address of its audio.
 */
public class LearningData {

    private String title;
    private String description;
    private String audioUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
