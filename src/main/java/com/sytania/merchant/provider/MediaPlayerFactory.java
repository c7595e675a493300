package com.sytania.merchant.provider;

import android.content.Context;
import android.media.MediaPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerFactory implements Factory<MediaPlayer> {
    private final AppModule component;
    private final Provider<Context> contextProvider;

    public MediaPlayerFactory(AppModule component, Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static MediaPlayerFactory create(AppModule component, Provider<Context> contextProvider) {
        return new MediaPlayerFactory(component, contextProvider);
    }

    /**
     * Each call asks the module again; this class holds no player of its own.
     */
    public static MediaPlayer provideMediaPlayer(AppModule component, Context context) {
        MediaPlayer player = component.provideAlarmPlayer(context);
        Preconditions.checkNotNull(player, "Cannot return null from a non-@Nullable @Provides method");
        return player;
    }

    @Override
    public MediaPlayer get() {
        // The context is read from contextProvider on every get(), before the module runs, so it
        // follows that provider's lifetime.
        return provideMediaPlayer(this.component, this.contextProvider.get());
    }
}
