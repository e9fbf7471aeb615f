/*
 * Gives Hilt's application-wide component one ConnectionManager and one ScanManager. Each is built
 * from the application context on first request and then shared by every class that asks for it.
 */
package nl.rendalio.bliss.injection.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanManager

@Module
@InstallIn(SingletonComponent::class)
class BluetoothModule {

    @Provides
    @Singleton
    fun provideConnectionManager(@ApplicationContext context: Context): ConnectionManager =
        ConnectionManager(context)

    @Provides
    @Singleton
    fun provideScanManager(@ApplicationContext context: Context): ScanManager = ScanManager(context)
}
