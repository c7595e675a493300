/*
 * Supplies a MediaPlayer from AppModule.provideAlarmPlayer, given a Context taken from
 * contextProvider at each get(). The static provideMediaPlayer does the same for a caller that
 * already holds a Context, and throws NullPointerException on a null player. Nothing is cached, so
 * each get() yields whatever the module returns for that call.
 */
package com.sytania.merchant.provider;

import android.content.Context;
import android.media.MediaPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerFactory implements Factory<MediaPlayer> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public MediaPlayerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static MediaPlayerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new MediaPlayerFactory(module, contextProvider);
    }

    public static MediaPlayer provideMediaPlayer(AppModule module, Context context) {
        MediaPlayer player = module.provideAlarmPlayer(context);
        Preconditions.checkNotNull(player, "Cannot return null from a non-@Nullable @Provides method");
        return player;
    }

    @Override
    public MediaPlayer get() {
        return provideMediaPlayer(this.module, this.contextProvider.get());
    }
}
