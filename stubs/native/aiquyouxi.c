/*
 * Stand-in for the game-speed library, outside code that is not to be had. It implements the
 * JNI function behind AiQuYouXi.AiQuYouXis: it keeps the rate and prints it to stderr.
 */
#include <jni.h>
#include <stdio.h>

static float speed_rate = 1.0f;

JNIEXPORT void JNICALL Java_com_syvavia_aiquyouxi_AiQuYouXi_AiQuYouXis(JNIEnv *env, jclass clazz, jfloat rate)
{
    speed_rate = rate;
    fprintf(stderr, "speed rate %.1f\n", speed_rate);
    fflush(stderr);
}
