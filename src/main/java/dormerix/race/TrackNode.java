/*
 * Holds one point of the track ring, set by Track: its position, distance from startNode, speed
 * factor, ring links, camera-space projection and owning piece.
 */
package dormerix.race;

final class TrackNode
{
  public TrackNode()
  {
    this.posX = 0;
    this.posY = 0;
    this.posZ = 0;
    this.distance = 0;
    
    this.next = null;
    this.prev = null;
    
    this.speedFactor = 4096;
    this.piece = null;
  }

  public long posX;
  public long posY;
  public long posZ;
  /**
   * Length of the segment from prev to this node.
   */
  public long segmentLength;
  
  // Absolute position
  public long distance;
  public long speedFactor;
  
  // Linked neighbours
  public TrackNode next;
  public TrackNode prev;
  
  // Projected position
  public long projX;
  public long projY;
  public long projZ;
  
  
  public TrackPiece piece = null;
}
